/*
 * Drives RealPlayActivity against ShadowLive, whose openDevices, isLive and ptzCommands report
 * which device the app opened, which channels play and which PTZ commands it sent. Each test
 * stores a last device in preferences, builds the activity and waits for its tiles to show frames.
 * It then acts through toolbar buttons, touches, broadcasts or a configuration change, and polls
 * with waitFor because results arrive later. @After pauses, stops and destroys the activity and
 * waits until GlobalVariable.isCloseThreadRunning is false. Tiles are FrameLayouts frame1 to
 * frame6: child 0 is the surface, 1 the border image, 2 the progress view and 3 the recording
 * mark.
 */
package com.elvoro.streamview.realplay;

import static com.elvoro.streamview.Screens.pause;
import static com.elvoro.streamview.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvoro.streamview.R;
import com.elvoro.streamview.component.LiveScrollLayout;
import com.elvoro.streamview.component.LiveSurfaceView;
import com.elvoro.streamview.component.Toolbar;
import com.elvoro.streamview.devicemanager.DeviceBaseActivity;
import com.elvoro.streamview.global.GlobalVariable;
import com.elvoro.streamview.stubs.ShadowLive;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The live view as the app starts it, on the stand-in recorder of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class RealPlayActivityTest {
    /**
     * Device id stored with the last device; ShadowLive keys open devices and live channels by it,
     * and it is the second word of every PTZ command checked below.
     */
    static final int DEVICE = 7;
    private ActivityController<RealPlayActivity> controller;
    private RealPlayActivity activity;

    /** Stores the device as DeviceBaseActivity.savedLastDevice does, so the live view opens it. */
    static void saveLastDevice(String address, int regMode, String password, int channels) {
        // With the global device list cleared, the live view has only these preferences to find
        // its device.
        GlobalVariable.globalDevices = null;
        RuntimeEnvironment.getApplication().getSharedPreferences(DeviceBaseActivity.LAST_TIME_DEVICE_MANAGER,
                Context.MODE_PRIVATE).edit()
                .putString(DeviceBaseActivity.LAST_TIME_DEVICE_NAME, "dvr")
                .putString(regMode == 0 ? DeviceBaseActivity.LAST_TIME_DEVICE_IP_ADDRESS
                        : DeviceBaseActivity.LAST_TIME_DEVICE_UID, address)
                .putString(DeviceBaseActivity.LAST_TIME_DEVICE_PORT, "8000")
                .putString(DeviceBaseActivity.LAST_TIME_DEVICE_SUERNAME, "admin")
                .putString(DeviceBaseActivity.LAST_TIME_DEVICE_PASSWORD, password)
                .putInt(DeviceBaseActivity.LAST_TIME_DEVICE_CHANNEL_COUNT, channels)
                .putInt(DeviceBaseActivity.LAST_TIME_DEVICE_ID, DEVICE)
                .putInt(DeviceBaseActivity.LAST_TIME_DEVICE_MODE, regMode)
                .putBoolean(DeviceBaseActivity.LAST_TIME_IS_OPENDEVICE, true).commit();
    }

    @Before
    public void playTheShutterSound() {
        // Every media source reports a 200 ms duration and no preparation delay, so
        // ShadowMediaPlayer has information for the shutter sound that a capture plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    private void start(String address, int regMode, String password, int channels) {
        saveLastDevice(address, regMode, password, channels);
        // setup() runs create, start and resume, so the device opens as the activity does on a
        // real start.
        controller = Robolectric.buildActivity(RealPlayActivity.class).setup();
        activity = controller.get();
    }

    private void startFourChannels() {
        start("127.0.0.1", 0, "12345", 4);
        waitForFrames(1, 2, 3, 4);
    }

    @After
    public void closeTheLiveView() {
        if (controller != null) {
            // Full teardown, so each test's device is closed before the next test opens its own;
            // the wait covers the closing thread.
            controller.pause().stop().destroy();
            waitFor("the devices to close", () -> !GlobalVariable.isCloseThreadRunning);
        }
    }

    private FrameLayout tile(int channel) {
        // Channels are 1-based: channel 1 maps to frame1, and 0 or anything above 6 throws
        // ArrayIndexOutOfBoundsException.
        return (FrameLayout) activity.findViewById(new int[] {R.id.frame1, R.id.frame2, R.id.frame3,
            R.id.frame4, R.id.frame5, R.id.frame6}[channel - 1]);
    }

    private LiveSurfaceView surface(int channel) {
        return (LiveSurfaceView) tile(channel).getChildAt(0);
    }

    private void waitForFrames(int... channels) {
        for (int channel : channels) {
            // A channel counts as showing frames only when all three hold: its surface has a
            // bitmap, the progress view is gone and the surface is visible.
            waitFor("frames of channel " + channel, () -> surface(channel).getmBitmap() != null
                    && tile(channel).getChildAt(2).getVisibility() == View.GONE
                    && surface(channel).getVisibility() == View.VISIBLE);
        }
    }

    private void waitForLives(boolean live, int... channels) {
        for (int channel : channels) {
            // live=true waits until each channel plays; false waits until each has stopped.
            waitFor("channel " + channel + (live ? " live" : " stopped"), () -> ShadowLive.isLive(DEVICE, channel) == live);
        }
    }

    private void click(Toolbar.ACTION_ENUM action) {
        activity.getToolbar().getActionButton(action).performClick();
        // Runs the work the click posted before the caller checks its effect.
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down, move and up events all use the same time stamp; the final 0 is the meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void tap(int channel) {
        // A down and an up at (10,10) make a tap; a second tap soon after on the same tile is
        // taken as a double tap.
        touch(tile(channel), MotionEvent.ACTION_DOWN, 10, 10);
        touch(tile(channel), MotionEvent.ACTION_UP, 10, 10);
        ShadowLooper.idleMainLooper();
    }

    private List<File> files(String suffix) {
        File[] all = new File(Environment.getExternalStorageDirectory(), "streamview")
                .listFiles((dir, name) -> name.endsWith(suffix));
        // listFiles returns null when the folder does not exist yet, and that becomes an empty
        // list.
        return all == null ? Arrays.asList() : Arrays.asList(all);
    }

    @Test
    public void tilesOfTheFirstPageGetFrames() {
        start("127.0.0.1", 0, "12345", 4);
        waitForFrames(1, 2, 3, 4);
        // The open-device entry for device 7 must be 4, matching the four channels stored.
        assertEquals(Integer.valueOf(4), ShadowLive.openDevices().get(DEVICE));
        // Channels differ in colour.
        assertFalse(surface(1).getmBitmap().sameAs(surface(2).getmBitmap()));
    }

    @Test
    public void aDeviceThatRefusesLeavesItsTilesWithoutFrames() {
        // With the password "wrong" the device must refuse, so no device stays open and no tile
        // gets a bitmap.
        start("127.0.0.1", 0, "wrong", 4);
        waitFor("the failed start to clear the progress bar", () -> tile(1).getChildAt(2).getVisibility() == View.GONE);
        // Waits longer and drains the looper, so a late frame would appear before the null check.
        pause(300);
        ShadowLooper.idleMainLooper();
        assertNull(surface(1).getmBitmap());
        assertTrue(ShadowLive.openDevices().isEmpty());
    }

    @Test
    public void aSwipeStopsTheOldPageAndStartsTheNext() {
        // Six channels on the UID path (mode 1) make two pages: tiles 1 to 4, then 5 and 6.
        start("SVIEWP2P00000006", 1, "12345", 6);
        waitForFrames(1, 2, 3, 4);
        LiveScrollLayout pages = activity.findViewById(R.id.live_layout);
        assertEquals(2, pages.getChildCount());
        swipe(true);
        waitForLives(true, 5, 6);
        // A swipe stops the four channels of the page it leaves.
        waitForLives(false, 1, 2, 3, 4);
        waitForFrames(5, 6);
        // After a forward swipe the scroll offset equals one page width, the second page.
        assertEquals(pages.getWidth(), pages.getScrollX());
    }

    /** Drags the pages a page's width: forward shows the next page, back the one before. */
    private void swipe(boolean forward) {
        LiveScrollLayout pages = activity.findViewById(R.id.live_layout);
        // Drags from 10 px inside one edge, through the middle, to 10 px inside the other, nearly
        // a whole width at mid-height.
        float y = pages.getHeight() / 2f;
        float from = forward ? pages.getWidth() - 10 : 10;
        float to = forward ? 10 : pages.getWidth() - 10;
        touch(pages, MotionEvent.ACTION_DOWN, from, y);
        touch(pages, MotionEvent.ACTION_MOVE, pages.getWidth() / 2f, y);
        touch(pages, MotionEvent.ACTION_MOVE, to, y);
        touch(pages, MotionEvent.ACTION_UP, to, y);
    }

    @Test
    public void swipesUndoneWithinTheWaitStillLetALaterSwipeStartItsPage() {
        start("SVIEWP2P00000006", 1, "12345", 6);
        waitForFrames(1, 2, 3, 4);
        // Twice a swipe forward is undone at once and followed by a 1000 ms pause; a later forward
        // swipe must still start channels 5 and 6.
        for (int i = 0; i < 2; i++) {
            swipe(true);
            swipe(false);
            pause(1000);
        }
        swipe(true);
        waitForLives(true, 5, 6);
    }

    @Test
    public void aTurnOnTheSecondPageShowsProgressOnlyOnItsOwnTiles() {
        // Auto-rotate on, so the live view follows the landscape change.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        start("SVIEWP2P00000006", 1, "12345", 6);
        waitForFrames(1, 2, 3, 4);
        swipe(true);
        waitForLives(false, 1, 2, 3, 4);
        waitForFrames(5, 6);
        // Switching to landscape while page 2 shows must not bring back progress views on page 1's
        // tiles.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        ShadowLooper.idleMainLooper();
        waitForFrames(5, 6);
        for (int channel = 1; channel <= 4; channel++) {
            assertEquals(View.GONE, tile(channel).getChildAt(2).getVisibility());
        }
    }

    @Test
    public void aTapSelectsATileAndADoubleTapTogglesFullScreen() {
        startFourChannels();
        ImageView border = (ImageView) tile(2).getChildAt(1);
        tap(2);
        // Constant states compare the drawable resources: the selected tile gets border_y and the
        // others keep border.
        assertEquals(activity.getDrawable(R.drawable.border_y).getConstantState(), border.getDrawable().getConstantState());
        assertEquals(activity.getDrawable(R.drawable.border).getConstantState(),
                ((ImageView) tile(1).getChildAt(1)).getDrawable().getConstantState());

        LiveScrollLayout pages = activity.findViewById(R.id.live_layout);
        // A second tap on tile 2 makes a double tap: the pages become 4, one channel each,
        // channels 1, 3 and 4 stop and 2 keeps playing.
        tap(2);
        assertEquals(4, pages.getChildCount());
        waitForLives(false, 1, 3, 4);
        assertTrue(ShadowLive.isLive(DEVICE, 2));

        // Another double tap returns to one page of four tiles and restarts the other channels.
        tap(2);
        tap(2);
        assertEquals(1, pages.getChildCount());
        waitForLives(true, 1, 3, 4);
    }

    @Test
    public void aTurnToLandscapeKeepsTheLiveViewWithFourWholeTilesAndNoBars() {
        // Auto-rotate on: the live view follows the sensor.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        startFourChannels();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        ShadowLooper.idleMainLooper();
        // The same instance remains: the activity handles the rotation itself and is not
        // recreated.
        assertSame(activity, controller.get());
        LiveScrollLayout pages = activity.findViewById(R.id.live_layout);
        for (int channel = 1; channel <= 4; channel++) {
            // Every tile must end within the page layout, so none is cut off in landscape.
            assertTrue(tile(channel).getRight() <= pages.getWidth());
            assertTrue(tile(channel).getBottom() <= pages.getHeight());
        }
        assertEquals(View.GONE, activity.getNavigationBar().getVisibility());
        assertEquals(View.GONE, activity.getToolbar().getVisibility());
    }

    /** The tile's colour: the median of a row, past the moving bar. */
    private static int colour(Bitmap frame) {
        // Takes the middle row. For blue, green and red in turn (shift 0, 8, 16), it sorts that
        // component across the row and keeps the middle value, so a few pixels of a moving bar do
        // not shift it; alpha stays 0.
        int[] row = new int[frame.getWidth()];
        frame.getPixels(row, 0, row.length, 0, frame.getHeight() / 2, row.length, 1);
        int median = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int[] channel = new int[row.length];
            for (int i = 0; i < row.length; i++) {
                channel[i] = row[i] >> shift & 0xff;
            }
            Arrays.sort(channel);
            median |= channel[row.length / 2] << shift;
        }
        return median;
    }

    @Test
    public void captureWritesAJpegOfTheSelectedTile() {
        startFourChannels();
        // Tile 3 is selected, so the capture must be of channel 3.
        tap(3);
        click(Toolbar.ACTION_ENUM.CAPTURE_PIC);
        List<File> pictures = files(".jpg");
        assertEquals(1, pictures.size());
        Bitmap picture = BitmapFactory.decodeFile(pictures.get(0).getPath());
        // The JPEG keeps the channel's 176x144 frame size.
        assertEquals(176, picture.getWidth());
        assertEquals(144, picture.getHeight());
        // The colours are compared one component at a time with a tolerance of 12, which allows
        // for JPEG loss.
        int expected = colour(surface(3).getmBitmap()), actual = colour(picture);
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 12);
        }
    }

    @Test
    public void recordStartsAndStopsAndLeavesAnMp4() throws Exception {
        startFourChannels();
        // The first click starts recording: the button is selected and tile 1's recording mark
        // (child 3) shows; the second click stops and hides it.
        click(Toolbar.ACTION_ENUM.RECORDED_VIDEO_CONTROL);
        assertTrue(activity.getToolbar().getActionButton(Toolbar.ACTION_ENUM.RECORDED_VIDEO_CONTROL).isSelected());
        assertEquals(View.VISIBLE, tile(1).getChildAt(3).getVisibility());
        // 600 ms of frames, so the MP4 has frames to decode.
        pause(600);
        click(Toolbar.ACTION_ENUM.RECORDED_VIDEO_CONTROL);
        assertFalse(activity.getToolbar().getActionButton(Toolbar.ACTION_ENUM.RECORDED_VIDEO_CONTROL).isSelected());
        assertEquals(View.GONE, tile(1).getChildAt(3).getVisibility());
        List<File> videos = files(".mp4");
        assertEquals(1, videos.size());
        // Decoding the first frame with jcodec checks that the file is a readable MP4 at the
        // channel's 176 px width.
        assertEquals(176, FrameGrab.createFrameGrab(NIOUtils.readableChannel(videos.get(0))).getNativeFrame().getWidth());
    }

    @Test
    public void stopAllThenStartAll() {
        startFourChannels();
        // STOP_ALL toggles: the first click stops every channel and makes the surfaces INVISIBLE,
        // the second restarts them.
        click(Toolbar.ACTION_ENUM.STOP_ALL);
        waitForLives(false, 1, 2, 3, 4);
        assertEquals(View.INVISIBLE, surface(1).getVisibility());
        click(Toolbar.ACTION_ENUM.STOP_ALL);
        waitForLives(true, 1, 2, 3, 4);
        waitForFrames(1, 2, 3, 4);
    }

    @Test
    public void pauseAndResumeOneChannel() {
        startFourChannels();
        tap(2);
        // Only the selected channel pauses; channel 1 stays live.
        click(Toolbar.ACTION_ENUM.CHANNEL_PLAY_PAUSE);
        waitForLives(false, 2);
        assertTrue(ShadowLive.isLive(DEVICE, 1));
        assertEquals(View.INVISIBLE, surface(2).getVisibility());
        click(Toolbar.ACTION_ENUM.CHANNEL_PLAY_PAUSE);
        waitForLives(true, 2);
        waitForFrames(2);
    }

    @Test
    public void soundToggles() {
        startFourChannels();
        // The first click closes the sound and marks the button selected; the second opens it
        // again.
        click(Toolbar.ACTION_ENUM.SOUND_CONTROL);
        assertFalse(activity.isSoundOpen());
        assertTrue(activity.getToolbar().getActionButton(Toolbar.ACTION_ENUM.SOUND_CONTROL).isSelected());
        click(Toolbar.ACTION_ENUM.SOUND_CONTROL);
        assertTrue(activity.isSoundOpen());
    }

    @Test
    public void theDirectionButtonShowsEveryItemOfTheEightItemSetAndReturnsToSix() {
        start("127.0.0.1", 0, "12345", 4);
        Toolbar toolbar = activity.getToolbar();
        // directionBaseAction switches the toolbar to its eight-item set; item 7's right edge
        // within the row shows that all eight fit.
        toolbar.directionBaseAction();
        ShadowLooper.idleMainLooper();
        ViewGroup items = (ViewGroup) ((ViewGroup) toolbar.getChildAt(0)).getChildAt(0);
        assertEquals(8, items.getChildCount());
        assertTrue(items.getChildAt(7).getRight() <= items.getWidth());
        ((ViewGroup) toolbar.getChildAt(1)).getChildAt(0).performClick();
        assertNull(toolbar.getActionButton(Toolbar.ACTION_ENUM.QUALITY));
        assertNotNull(toolbar.getActionButton(Toolbar.ACTION_ENUM.CAPTURE_PIC));
    }

    @Test
    public void screenOnWithNoDeviceStartsNothingAndKeepsRunning() {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions on any thread are collected here; the previous handler is restored
        // in finally so later tests keep it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // No global devices and no stored device: screen off and on must start nothing and
            // throw nothing.
            GlobalVariable.globalDevices = null;
            controller = Robolectric.buildActivity(RealPlayActivity.class).setup();
            activity = controller.get();
            activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            ShadowLooper.idleMainLooper();
            pause(300);
            activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            ShadowLooper.idleMainLooper();
            pause(300);
            // Comparing with an empty list makes a failure print every collected crash.
            assertEquals(Arrays.asList(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void screenOffClosesTheDevicesAndScreenOnReopensThem() {
        startFourChannels();
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Screen off must close the device and stop every channel; screen on reopens them and
        // frames return.
        waitFor("the device to close", () -> ShadowLive.openDevices().isEmpty());
        waitForLives(false, 1, 2, 3, 4);
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        waitForLives(true, 1, 2, 3, 4);
        waitForFrames(1, 2, 3, 4);
    }

    private void waitForCommands(String... commands) {
        for (String command : commands) {
            // Polls until this exact command string has been recorded.
            waitFor(command, () -> ShadowLive.ptzCommands().contains(command));
        }
    }

    private static long count(String command) {
        // Counts exact matches, so repeated commands are seen.
        return ShadowLive.ptzCommands().stream().filter(command::equals).count();
    }

    private void press(int button) {
        View view = activity.findViewById(button);
        // A down and an up with nothing between make a short press.
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_UP, 5, 5);
    }

    @Test
    public void ptzDrivesTheSelectedChannel() {
        startFourChannels();
        tap(2);
        click(Toolbar.ACTION_ENUM.PTZ);
        // Pressing PTZ sends the open command for device 7 and shows the direction pad and PTZ
        // frame.
        waitForCommands("PTZOpen 7 0 0");
        View pad = activity.findViewById(R.id.ptz_direction);
        assertEquals(View.VISIBLE, pad.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ptz_frame).getVisibility());

        String[] directions = {"PTZUpLeft", "PTZUp", "PTZUpRight", "PTZLeft", "PTZRight", "PTZDownLeft", "PTZDown", "PTZDownRight"};
        // Each move drags 50 px from (100,100) in one of eight directions, in the same order as
        // directions: (-50,-50) is up-left, (50,50) down-right.
        int[][] moves = {{-50, -50}, {0, -50}, {50, -50}, {-50, 0}, {50, 0}, {-50, 50}, {0, 50}, {50, 50}};
        for (int i = 0; i < moves.length; i++) {
            touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
            touch(pad, MotionEvent.ACTION_MOVE, 100 + moves[i][0], 100 + moves[i][1]);
            touch(pad, MotionEvent.ACTION_UP, 100 + moves[i][0], 100 + moves[i][1]);
            waitForCommands(directions[i] + " 7 2 2");
        }
        // Releasing the pad sends PTZStop for channel 2.
        waitForCommands("PTZStop 7 2 2");

        activity.findViewById(R.id.ptz_auto).performClick();
        // Auto starts a scan on the selected channel.
        waitForCommands("PTZScanStart 7 2 32");

        activity.findViewById(R.id.ptz_focal_length).performClick();
        press(R.id.ptz_pop_focal_length_add);
        press(R.id.ptz_pop_focal_length_subtract);
        // Opening the focal-length panel stops the scan, and each add or subtract press zooms.
        waitForCommands("PTZZoomIn 7 2 32", "PTZZoomOut 7 2 32", "PTZScanStop 7 2 32");

        activity.findViewById(R.id.ptz_focus).performClick();
        press(R.id.ptz_pop_focus_add);
        press(R.id.ptz_pop_focus_subtract);
        waitForCommands("PTZFocusNear 7 2 32", "PTZFocusFar 7 2 32");

        activity.findViewById(R.id.ptz_aperture).performClick();
        press(R.id.ptz_pop_aperture_add);
        press(R.id.ptz_pop_aperture_subtract);
        waitForCommands("PTZIrisOpen 7 2 32", "PTZIrisClose 7 2 32");
        View iris = activity.findViewById(R.id.ptz_pop_aperture_add);
        // A down ended by a cancel must stop the camera like a release: six presses plus this
        // cancel make the 7 PTZStop commands.
        touch(iris, MotionEvent.ACTION_DOWN, 5, 5);
        touch(iris, MotionEvent.ACTION_CANCEL, 5, 5);
        // Each release or cancel stops the camera; each close of the auto scan stops the scan.
        waitFor("a stop per release", () -> count("PTZStop 7 2 32") == 7);
        assertEquals(4, count("PTZScanStop 7 2 32"));

        activity.findViewById(R.id.ptz_preset_point).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ptz_pop_preset_frame).getVisibility());
        activity.findViewById(R.id.ptz_pop_preset_set).performClick();
        EditText preset = activity.findViewById(R.id.ptz_pop_preset_edit);
        // "-" and "300" must send no preset command; the final count of two preset commands shows
        // they were refused.
        for (String notAPreset : new String[] {"-", "300"}) {
            preset.setText(notAPreset);
            activity.findViewById(R.id.ptz_pop_preset_set).performClick();
        }
        // 12 is stored through set, then 5 is recalled through get.
        preset.setText("12");
        activity.findViewById(R.id.ptz_pop_preset_set).performClick();
        preset.setText("5");
        activity.findViewById(R.id.ptz_pop_preset_get).performClick();
        waitForCommands("PTZPresetSet 7 2 12", "PTZPresetInvoke 7 2 5");
        // Waits further so a late extra preset command would be counted.
        pause(200);
        assertEquals(2, ShadowLive.ptzCommands().stream().filter(c -> c.startsWith("PTZPreset")).count());
    }
}
