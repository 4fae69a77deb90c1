/*
 * Exercises the app's playback screens on files written into the streamview folder of external
 * storage: MP4s encoded with jcodec and small JPEG or PNG pictures. The Screens helper starts
 * SysConfigActivity, opens a playback entry by index and follows the activity the current screen
 * started, while waitFor and pause give loading work time. Tests cover which files each list shows
 * and playing a tapped video in a VideoView. They also cover pausing, resuming and capturing in
 * PlayVideoActivity, read through its static data buffer, and the picture grid and gallery.
 * Long-press deletion is confirmed through the latest alert dialog.
 */
package com.elvoro.streamview.playback;

import static com.elvoro.streamview.Screens.pause;
import static com.elvoro.streamview.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.elvoro.streamview.R;
import com.elvoro.streamview.Screens;
import com.elvoro.streamview.component.BaseActivity;
import com.elvoro.streamview.component.Toolbar;
import com.elvoro.streamview.stubs.ShadowDrawingSurfaceView;
import com.elvoro.streamview.sysconfig.SysConfigActivity;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** Recordings and pictures in the app's streamview folder, through the screens as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * A fresh Screens per test, since JUnit makes a new instance of the class for each test
     * method.
     */
    private final Screens screens = new Screens();
    private File folder;

    @Before
    public void makeTheFolder() {
        // mkdirs returns false when the folder already exists; the result is ignored because the
        // folder exists afterwards either way.
        folder = new File(Environment.getExternalStorageDirectory(), "streamview");
        folder.mkdirs();
    }

    /** An MP4 made by the recorder's encoder: frames of 176x144, each a grey 4 steps lighter. */
    private File video(String name, int frames) throws IOException {
        File file = new File(folder, name);
        // 10 is the frame rate handed to the encoder, so 3 frames make 0.3 s of video.
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, 10);
        for (int i = 0; i < frames; i++) {
            org.jcodec.common.model.Picture picture = org.jcodec.common.model.Picture.create(176, 144, ColorSpace.RGB);
            // Filling every byte of plane 0 with i*4-128 makes frame i a flat grey: frame 0 is
            // -128, frame 2 is -120, and frame 59 of the 60-frame video is 108, still inside a
            // byte.
            Arrays.fill(picture.getPlaneData(0), (byte) (i * 4 - 128));
            encoder.encodeNativeFrame(picture);
        }
        encoder.finish();
        return file;
    }

    private File picture(String name, Bitmap.CompressFormat format) throws IOException {
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        // An opaque fill, so JPEG, which has no alpha, and PNG encode the same picture.
        bitmap.eraseColor(0xff1e88e5);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 90 is the JPEG quality; PNG is lossless and ignores it.
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    private static void confirmLongPress(AdapterView<?> view, int position) {
        // Calls the long-click listener directly with a null row view and an id equal to the
        // position, then presses OK on the confirmation it raised and runs the posted work; the
        // listener must not need the row view.
        view.getOnItemLongClickListener().onItemLongClick(view, null, position, position);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private VideoListActivity videoList(int rows) throws ClassNotFoundException {
        screens.start(SysConfigActivity.class, null);
        // Playback entry 1 opens the video list; entry 0, used below, opens the pictures.
        VideoListActivity list = screens.playback(1);
        ListView view = list.findViewById(R.id.listview);
        // The list is not filled when the screen appears, so this waits for the expected row count
        // instead of reading it at once.
        waitFor(rows + " videos", () -> view.getAdapter().getCount() == rows);
        return list;
    }

    @Test
    public void theVideoListShowsTheMp4FilesOnly() throws Exception {
        video("a.mp4", 3);
        video("b.mp4", 3);
        picture("c.jpg", Bitmap.CompressFormat.JPEG);
        ListView view = videoList(2).findViewById(R.id.listview);
        // Waits and drains the looper again, so a late third row, such as one for c.jpg, would
        // appear before the count is checked.
        pause(300);
        ShadowLooper.idleMainLooper();
        assertEquals(2, view.getAdapter().getCount());
        // populateItems creates the row views so getChildAt returns them. The titles are sorted
        // because the order of the listed files is not fixed.
        shadowOf(view).populateItems();
        String[] titles = {((TextView) view.getChildAt(0).findViewById(R.id.title)).getText().toString(),
            ((TextView) view.getChildAt(1).findViewById(R.id.title)).getText().toString()};
        Arrays.sort(titles);
        assertArrayEquals(new String[] {"a.mp4", "b.mp4"}, titles);
    }

    @Test
    public void aTappedVideoPlaysInTheVideoViewAndItsEndOrBackReturnsToTheList() throws Exception {
        File file = video("a.mp4", 3);
        VideoListActivity list = videoList(1);
        ListView view = list.findViewById(R.id.listview);
        shadowOf(view).populateItems();
        shadowOf(view).performItemClick(0);
        // follow returns the activity the list started, here the player.
        VideoViewActivity player = screens.follow();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        // The player must be given the file's path itself as its URI string.
        assertEquals(file.getPath(), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Paused and resumed without a stop, as under a dialog, it plays on.
        new Instrumentation().callActivityOnPause(player);
        // A pause and resume with no stop in between must keep the state at START.
        new Instrumentation().callActivityOnResume(player);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Invoking the completion listener directly stands for the video ending; the player must
        // then start the list again.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(VideoListActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        // Back must also lead to the list.
        player.onBackPressed();
        assertTrue(screens.follow() instanceof VideoListActivity);
    }

    @Test
    public void deleteRemovesTheVideoAndItsRow() throws Exception {
        File kept = video("a.mp4", 3);
        File deleted = video("b.mp4", 3);
        ListView view = videoList(2).findViewById(R.id.listview);
        // Adapter order is not assumed: the row holding b.mp4 is found by comparing paths.
        int position = ((Video) view.getAdapter().getItem(0)).getPath().equals(deleted.getPath()) ? 0 : 1;
        confirmLongPress(view, position);
        assertFalse(deleted.exists());
        assertTrue(kept.exists());
        // The adapter drops the row as well as deleting the file.
        assertEquals(1, view.getAdapter().getCount());
    }

    private static int grey() {
        // data is a static buffer the player fills; -1 means no frame yet. Otherwise its first
        // byte is read unsigned, and the checks treat that value as rising by 4 per frame: grey()
        // > 6 first holds at 8, the third frame.
        return PlayVideoActivity.data == null ? -1 : PlayVideoActivity.data[0] & 0xff;
    }

    private static void click(BaseActivity activity, Toolbar.ACTION_ENUM action) {
        activity.getToolbar().getActionButton(action).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    @Config(shadows = ShadowDrawingSurfaceView.class)
    public void theNativePlayerPlaysPausesResumesAndCaptures() throws Exception {
        File file = video("a.mp4", 60);
        // Cleared because the static outlives earlier tests, and a stale frame would pass the
        // first wait at once.
        PlayVideoActivity.data = null;
        PlayVideoActivity player = screens.start(PlayVideoActivity.class,
                new Intent().putExtra("videoFileName", file.getPath()));
        waitFor("the third frame", () -> grey() > 6);

        // CHANNEL_PLAY_PAUSE pauses. After 150 ms for frames in flight to settle, the value must
        // stay the same over 300 ms more.
        click(player, Toolbar.ACTION_ENUM.CHANNEL_PLAY_PAUSE);
        pause(150);
        int held = grey();
        pause(300);
        assertEquals(held, grey());

        // On the paused player STOP_ALL resumes playback.
        click(player, Toolbar.ACTION_ENUM.STOP_ALL);
        // Two frames on, so the one before is drawn as well: a frame's data comes before its drawing.
        waitFor("the next frames", () -> grey() > held + 6);

        click(player, Toolbar.ACTION_ENUM.CAPTURE_PIC);
        // A single capture, so exactly one .jpg is expected; the folder exists, so listFiles does
        // not return null.
        File[] shots = folder.listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, shots.length);
        Bitmap shot = BitmapFactory.decodeFile(shots[0].getPath());
        assertNotNull(shot);
        assertEquals(176, shot.getWidth());
        // The blue component of a grey pixel must exceed the held value, so the capture shows a
        // frame from after the pause.
        assertTrue((shot.getPixel(10, 10) & 0xff) > held);
    }

    @Test
    public void picturesOpenInTheGridAndTheGalleryAndDeleteFromTheGrid() throws Exception {
        picture("a.jpg", Bitmap.CompressFormat.JPEG);
        picture("b.png", Bitmap.CompressFormat.PNG);
        video("c.mp4", 2);
        screens.start(SysConfigActivity.class, null);
        PictureActivity pictures = screens.playback(0);
        AdapterView<?> grid = pictures.findViewById(R.id.gridview);
        waitFor("two cells", () -> grid.getAdapter().getCount() == 2);
        // The second cell's path is kept to check its deletion at the end.
        String second = ((Picture) grid.getAdapter().getItem(1)).getPath();
        // Tapping cell 1 must open the gallery selected on that same picture, with both pictures
        // but not the MP4 as pages.
        grid.performItemClick(null, 1, 1);

        GalleryActivity gallery = screens.follow();
        Gallery pages = gallery.findViewById(R.id.gallery);
        assertEquals(1, pages.getSelectedItemPosition());
        assertEquals(2, pages.getAdapter().getCount());
        gallery.onBackPressed();

        // Back from the gallery starts the picture screen again; its grid reloads, so the count is
        // awaited before the long press.
        pictures = screens.follow();
        AdapterView<?> again = pictures.findViewById(R.id.gridview);
        waitFor("two cells", () -> again.getAdapter().getCount() == 2);
        confirmLongPress(again, 1);
        assertFalse(new File(second).exists());
        assertEquals(1, again.getAdapter().getCount());
    }
}
