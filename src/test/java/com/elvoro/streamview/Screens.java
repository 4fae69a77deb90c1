package com.elvoro.streamview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.elvoro.streamview.playback.PlayBackActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Walks the screens as the app starts them, and waits for the stand-ins' threads. */
public class Screens {
    private ActivityController<? extends Activity> current;

    public <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        current = controller;
        return controller.get();
    }

    /** Opens the screen the current one started, and takes the current one out as the system would. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T follow() throws ClassNotFoundException {
        ShadowLooper.idleMainLooper();
        Activity from = current.get();
        Intent next = shadowOf(from).getNextStartedActivity();
        current.pause().stop();
        if (from.isFinishing()) {
            current.destroy();
        }
        return start((Class<T>) Class.forName(next.getComponent().getClassName()), next);
    }

    /** From the current screen's menu to the playback menu, then its row: 0 pictures, 1 videos. */
    public <T extends Activity> T playback(int row) throws ClassNotFoundException {
        current.get().findViewById(R.id.base_left_button).performClick();
        current.get().findViewById(R.id.menu_playback).performClick();
        PlayBackActivity playback = follow();
        ListView rows = playback.findViewById(R.id.listview_playback);
        assertEquals(2, rows.getAdapter().getCount());
        shadowOf(rows).populateItems();
        shadowOf(rows).performItemClick(row);
        return follow();
    }

    /** Real time, for the stand-ins' threads; SystemClock.sleep only moves Robolectric's clock. */
    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            pause(20);
        }
    }
}
