/*
 * Walks the app from its launcher intent to the live view, as a user would see it.
 * launcherReachesLiveView asks the package manager for the launcher intent and builds that
 * activity. It then repeats three steps until a RealPlayActivity is reached: it lets the main
 * looper run for two seconds of delayed work, takes the activity the current screen started and
 * builds it. The live view's title must match the live_monitor string. start turns an intent's
 * component class name into a class and builds that activity with the intent.
 */
package com.elvoro.streamview.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elvoro.streamview.R;
import com.elvoro.streamview.component.BaseActivity;
import com.elvoro.streamview.realplay.RealPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start as a person sees it, and README's start command: launches the manifest's launcher
 * activity and follows the activities the app itself starts until the live view shows, printing
 * each screen and the live view's title.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesLiveView() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        while (!(activity instanceof RealPlayActivity)) {
            // Two seconds of main-looper time lets delayed posts fire before the next started
            // activity is read.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A screen that starts nothing fails here, and the message names that screen.
            assertNotNull(activity.getClass().getSimpleName() + " started nothing", next);
            activity = start(next);
        }
        // The title is read through BaseActivity, so the live view must extend it.
        String title = ((BaseActivity) activity).getTitleView().getText().toString();
        System.out.println("Live view title: " + title);
        assertEquals(context.getString(R.string.live_monitor), title);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name, so every intent followed must be
        // explicit; the cast is unchecked because Class.forName returns Class<?>.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println("Screen: " + screen.getSimpleName());
        return activity;
    }
}
