/*
 * Drives device management end to end under Robolectric. Rows are written straight into the
 * deviceinfo table, and the list, edit, view and registration-option screens are opened the way
 * the app starts them through Screens. Results are read back from views, toasts, shared
 * preferences, globals and the table itself. One Screens object tracks the current screen, so a
 * test moves through follow calls in the order the app would. Saving, connecting and closing
 * finish on other threads, so those tests poll with waitFor.
 */
package com.elvoro.streamview.devicemanager;

import static com.elvoro.streamview.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvoro.streamview.R;
import com.elvoro.streamview.Screens;
import com.elvoro.streamview.Zxing.CaptureActivity;
import com.elvoro.streamview.database.DBEngine;
import com.elvoro.streamview.database.DatabaseHelper;
import com.elvoro.streamview.global.GlobalVariable;
import com.elvoro.streamview.realplay.RealPlayActivity;
import com.elvoro.streamview.stubs.ShadowLive;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Device management through the screens as the app starts them, on the stand-in recorder. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagementTest {
    private Context context;

    /**
     * Runs before each test. GlobalVariable fields are static, so without this reset one test's
     * live-view state would carry into the next.
     */
    @Before
    public void leaveTheLiveView() {
        context = RuntimeEnvironment.getApplication();
        // The live view closed its devices on the way here.
        GlobalVariable.globalDevices = null;
        GlobalVariable.isCloseDevice = true;
        GlobalVariable.isStartThreadRunning = false;
    }

    private SQLiteDatabase db;

    /**
     * Opened lazily through the app's own helper, so it reads and writes the same table the
     * screens use; later calls reuse the handle.
     */
    private SQLiteDatabase db() {
        if (db == null) {
            db = new DatabaseHelper(context).getWritableDatabase();
        }
        return db;
    }

    /**
     * Writes a row without any screen, with port 8000 and login admin fixed. It returns the new
     * _id, which tests compare with getmDeviceID; a failed insert would return -1.
     */
    private int store(String name, String address, String uid, String password, int regMode, int channels) {
        ContentValues row = new ContentValues();
        row.put("nDeviceName", name);
        row.put("nDeviceAddr", address);
        row.put("nDevicePort", "8000");
        row.put("nDeviceUid", uid);
        row.put("nDeviceLoginName", "admin");
        row.put("nDevicePassWord", password);
        row.put("nChannelCount", channels);
        row.put("nRegMode", regMode);
        return (int) db().insert("deviceinfo", null, row);
    }

    /** Each stored row as "name address uid channels mode". */
    private String rows() {
        StringBuilder rows = new StringBuilder();
        try (Cursor c = db().rawQuery("SELECT nDeviceName, nDeviceAddr, nDeviceUid, nChannelCount, nRegMode FROM deviceinfo ORDER BY _id", null)) {
            while (c.moveToNext()) {
                rows.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ').append(c.getString(2))
                        .append(' ').append(c.getInt(3)).append(' ').append(c.getInt(4)).append(';');
            }
        }
        return rows.toString();
    }

    /**
     * Holds the current screen that follow stops and leaves.
     */
    private final Screens screens = new Screens();

    /**
     * Builds a fresh list screen each call and makes it the current one for follow.
     */
    private DeviceListActivity list() {
        return screens.start(DeviceListActivity.class, null);
    }

    /**
     * populateItems creates the row views first, so the click has a row at that position.
     */
    private static void tapRow(Activity activity, int id, int position) {
        ListView list = activity.findViewById(id);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(position);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Expected color of the registration type text once a device is stored or opened for viewing.
     */
    private int grey() {
        return context.getColor(R.color.gray);
    }

    /**
     * The right title button saves; idling the main looper lets posted work such as toasts run
     * before the test checks them.
     */
    private static void save(Activity edit) {
        edit.findViewById(R.id.base_right_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theListShowsAStoredDeviceARow() {
        store("front", "127.0.0.1", "", "12345", 0, 4);
        store("yard", "", "SVIEWP2P00000006", "12345", 1, 6);
        ListView rows = list().findViewById(R.id.devicemanager_device_list);
        shadowOf(rows).populateItems();
        // The IP row shows address:port and the P2P row its UID, as DeviceListAdapter builds them.
        assertEquals(2, rows.getChildCount());
        assertEquals("front", ((TextView) rows.getChildAt(0).findViewById(R.id.devicemanager_device_name)).getText().toString());
        assertEquals("127.0.0.1:8000", ((TextView) rows.getChildAt(0).findViewById(R.id.devicemanager_device_info)).getText().toString());
        assertEquals("SVIEWP2P00000006", ((TextView) rows.getChildAt(1).findViewById(R.id.devicemanager_device_info)).getText().toString());
    }

    /**
     * The list's right title button starts the add form; follow stops the list and returns the
     * form.
     */
    private DeviceEditActivity addForm() throws Exception {
        DeviceListActivity list = list();
        list.findViewById(R.id.base_right_button).performClick();
        return screens.follow();
    }

    @Test
    public void addAnIpDeviceChosenInTheRegistrationTypes() throws Exception {
        DeviceEditActivity edit = addForm();
        // A new device starts in P2P registration, so the UID row shows and the address row is
        // hidden.
        assertEquals(context.getString(R.string.reg_easy_p2p), text(edit, R.id.deviceedit_deviceregtype_textview));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.deviceedit_uid_row).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.deviceedit_ipdomain_address_row).getVisibility());
        type(edit, R.id.deviceedit_devicename_editview, "gate");

        // The type is chosen on its own screen; row 0 picks IP/domain and the form comes back with
        // the typed name kept.
        edit.findViewById(R.id.deviceedit_deviceregtype_layout).performClick();
        DeviceRegOptionActivity options = screens.follow();
        tapRow(options, R.id.deviceregister_listview, 0);
        edit = screens.follow();
        assertEquals(context.getString(R.string.reg_ip_domain), text(edit, R.id.deviceedit_deviceregtype_textview));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.deviceedit_ipdomain_address_row).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.deviceedit_uid_row).getVisibility());
        assertEquals("gate", text(edit, R.id.deviceedit_devicename_editview));

        type(edit, R.id.deviceedit_ipdomain_address_editview, "127.0.0.1");
        type(edit, R.id.deviceedit_password_editview, "12345");
        save(edit);
        // edit is reassigned above, so the lambda needs this effectively final copy.
        DeviceEditActivity saving = edit;
        // Saving finishes off the main thread; the start-live button becoming visible marks that
        // it is done.
        waitFor("the device to be stored", () -> saving.findViewById(R.id.deviceedit_startlive_button).getVisibility() == View.VISIBLE);
        // No count was typed, yet the form and the stored row both end with 4 channels.
        assertEquals("4", text(edit, R.id.deviceedit_channel_count_editview));
        assertEquals(grey(), ((TextView) edit.findViewById(R.id.deviceedit_deviceregtype_textview)).getCurrentTextColor());
        assertEquals("gate 127.0.0.1  4 0;", rows());
    }

    @Test
    public void saveRefusesAnIncompleteOrConflictingDevice() throws Exception {
        store("front", "127.0.0.1", "", "12345", 0, 4);
        store("yard", "", "SVIEWP2P00000006", "12345", 1, 6);
        // Snapshot before any save, so the last check proves no refused save wrote a row.
        String before = rows();
        DeviceEditActivity edit = addForm();

        // The checks run in a fixed order and each toast names the first one failing: name, then
        // UID, then a duplicate UID; in mode 0, address, then port, then an address and port
        // already stored.
        type(edit, R.id.deviceedit_devicename_editview, "");
        save(edit);
        assertEquals(context.getString(R.string.device_name_null), ShadowToast.getTextOfLatestToast());

        type(edit, R.id.deviceedit_devicename_editview, "new");
        save(edit);
        assertEquals(context.getString(R.string.device_uid_null), ShadowToast.getTextOfLatestToast());

        type(edit, R.id.deviceedit_rq_code_editview, "SVIEWP2P00000006");
        save(edit);
        assertEquals(context.getString(R.string.device_uid_already_exist), ShadowToast.getTextOfLatestToast());

        // The mode is set on the edited device directly instead of through the option screen.
        edit.getEditDevice().setRegMode(0);
        type(edit, R.id.deviceedit_rq_code_editview, "");
        save(edit);
        assertEquals(context.getString(R.string.device_address_null), ShadowToast.getTextOfLatestToast());

        type(edit, R.id.deviceedit_ipdomain_address_editview, "127.0.0.1");
        type(edit, R.id.deviceedit_ipdomain_port_editview, "");
        save(edit);
        assertEquals(context.getString(R.string.device_port_null), ShadowToast.getTextOfLatestToast());

        type(edit, R.id.deviceedit_ipdomain_port_editview, "8000");
        save(edit);
        assertEquals(context.getString(R.string.device_already_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(before, rows());
    }

    /** The camera's preview frame (NV21) showing a QR code of text. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // The code is a centered square of the shorter side: in a 640x480 frame it spans x 80 to
        // 559 over all 480 rows.
        int side = Math.min(width, height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 is width*height luminance bytes followed by half as many chroma bytes; 128 is
        // neutral chroma, and only the luminance part is overwritten below.
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - (width - side) / 2, cy = y - (height - side) / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < side && cy < side && code.get(cx, cy);
                // Dark modules become 0 and all else 255, the contrast the binarizer needs.
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void aScannedQrCodeFillsTheUid() throws Exception {
        DeviceEditActivity edit = addForm();
        // The code image on the form starts the scan for a result; its intent is taken from that
        // request.
        edit.findViewById(R.id.getcodeImage).performClick();
        Intent scan = shadowOf(edit).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // CaptureActivity sets a bare SurfaceView as content, so it is the content frame's first
        // child.
        SurfaceView preview = (SurfaceView) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        // The surface is never created under Robolectric, so each registered callback is called by
        // hand; this is what starts the preview.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The camera field is private, so it is read by reflection to reach its shadow.
        Field field = CaptureActivity.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();

        // A blank frame holds no code, so the activity keeps waiting.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertFalse(capture.isFinishing());
        shadowOf(camera).invokePreviewCallback(qrFrame("SVIEWP2P00000006", size.width, size.height));
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // The capture result is handed to the form as the system would deliver it; the form writes
        // the text into the UID field.
        shadowOf(edit).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertEquals("SVIEWP2P00000006", text(edit, R.id.deviceedit_rq_code_editview));
    }

    private DeviceViewActivity view(String password) throws Exception {
        return view("front", "127.0.0.1", "", password, 0, 4);
    }

    private DeviceViewActivity view(String name, String address, String uid, String password, int regMode, int channels) throws Exception {
        int id = store(name, address, uid, password, regMode, channels);
        DeviceListActivity list = list();
        // The new row is the only one in the table here, so position 0 opens it.
        tapRow(list, R.id.devicemanager_device_list, 0);
        DeviceViewActivity view = screens.follow();
        assertEquals(id, view.getEditDevice().getmDeviceID());
        return view;
    }

    @Test
    public void aViewedDeviceStartsTheLiveViewWithItsChannels() throws Exception {
        DeviceViewActivity view = view("12345");
        assertEquals("127.0.0.1", text(view, R.id.deviceedit_ipdomain_address_editview));
        assertEquals("front", text(view, R.id.deviceedit_devicename_editview));
        assertFalse(view.findViewById(R.id.deviceedit_devicename_editview).isEnabled());
        assertFalse(view.findViewById(R.id.deviceedit_ipdomain_address_editview).isEnabled());
        assertEquals(grey(), ((TextView) view.findViewById(R.id.deviceedit_deviceregtype_textview)).getCurrentTextColor());
        startLive(view);
    }

    @Test
    public void aDeviceOfMoreThanSixteenChannelsStartsTheLiveView() throws Exception {
        // A P2P device of 20 channels takes the same path, and the check is still four lives.
        startLive(view("hall", "", "SVIEWP2P00000020", "12345", 1, 20));
    }

    /** Starts the live view from the device's screen and waits for its first page. */
    private void startLive(DeviceViewActivity view) {
        view.findViewById(R.id.deviceedit_startlive_button).performClick();
        // Connecting runs on another thread; peek leaves the intent in place for
        // getNextStartedActivity below.
        waitFor("the live view", () -> shadowOf(view).peekNextStartedActivity() != null);
        // Starting the live view records in shared preferences that a device was opened.
        assertTrue(context.getSharedPreferences(DeviceBaseActivity.LAST_TIME_DEVICE_MANAGER, 0)
                .getBoolean(DeviceBaseActivity.LAST_TIME_IS_OPENDEVICE, false));
        ActivityController<RealPlayActivity> live = Robolectric.buildActivity(RealPlayActivity.class,
                shadowOf(view).getNextStartedActivity()).setup();
        int device = view.getEditDevice().getmDeviceID();
        // Waits until ShadowLive.isLive holds for this device id with a count of 4.
        waitFor("four lives", () -> ShadowLive.isLive(device, 4));
        // Tearing the live view down starts closing its devices; waiting for the close thread
        // keeps it from running into the next test.
        live.pause().stop().destroy();
        waitFor("the devices to close", () -> !GlobalVariable.isCloseThreadRunning);
    }

    @Test
    public void aRefusingDeviceShowsConnectionFailedAndStays() throws Exception {
        DeviceViewActivity view = view("wrong");
        view.findViewById(R.id.deviceedit_startlive_button).performClick();
        String failed = context.getString(R.string.connection_failed);
        // The password wrong is refused: the failure text replaces the channel count and no screen
        // starts.
        waitFor("the refusal", () -> failed.equals(text(view, R.id.deviceedit_channel_count_editview)));
        assertNull(shadowOf(view).getNextStartedActivity());
    }

    @Test
    public void editFromTheViewUpdatesTheStoredRow() throws Exception {
        DeviceViewActivity view = view("12345");
        view.findViewById(R.id.base_right_button).performClick();
        DeviceEditActivity edit = screens.follow();
        assertEquals("front", text(edit, R.id.deviceedit_devicename_editview));
        assertEquals("4", text(edit, R.id.deviceedit_channel_count_editview));
        type(edit, R.id.deviceedit_devicename_editview, "porch");
        save(edit);
        waitFor("the row to change", () -> rows().equals("porch 127.0.0.1  4 0;"));
    }

    @Test
    public void theDatabaseEngineOpensItselfForEachChange() {
        DBEngine engine = new DBEngine(context);
        DeviceInfo gate = new DeviceInfo("gate", 0, "127.0.0.1", "8000", "", "admin", "12345", 0, 0);
        gate.setChannelCount(4);
        // addDevice writes the new id back into the DeviceInfo as well as returning it.
        int id = engine.addDevice(gate);
        assertEquals(id, gate.getmDeviceID());
        // Each removal closes the database; the next change opens it again.
        assertTrue(engine.removeDevice(store("yard", "", "SVIEWP2P00000006", "12345", 1, 6)));
        assertTrue(engine.removeDevice(store("side", "", "SVIEWP2P00000020", "12345", 1, 20)));
        gate.setmDeviceName("porch");
        // After two removals the update must open the database again; the final rows show the
        // rename and that both removed rows are gone.
        assertTrue(engine.updateDevice(gate, id));
        assertEquals("porch 127.0.0.1  4 0;", rows());
    }

    @Test
    public void deleteRemovesTheRowAndTheLastOpenedDevice() throws Exception {
        DeviceViewActivity view = view("12345");
        // Starting the live view sets the last-opened flag that deletion must clear.
        view.findViewById(R.id.deviceedit_startlive_button).performClick();
        waitFor("the live view", () -> shadowOf(view).peekNextStartedActivity() != null);

        DeviceListActivity list = list();
        ListView rows = list.findViewById(R.id.devicemanager_device_list);
        // The long click is sent through the listener with a null view; it opens a confirmation
        // dialog.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the deletion's posted work run before the adapter count is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals("", rows());
        assertFalse(context.getSharedPreferences(DeviceBaseActivity.LAST_TIME_DEVICE_MANAGER, 0)
                .getBoolean(DeviceBaseActivity.LAST_TIME_IS_OPENDEVICE, true));
        // The global device collection exists after the live-view start and deletion leaves it
        // empty.
        assertTrue(GlobalVariable.globalDevices.isEmpty());
    }
}
