/*
 * Drives the password prompt that LoadingActivity shows when a password is stored under "password"
 * in the "system_config" preferences. The @Before step stores "1234", builds the activity and
 * keeps the prompt it showed. answer types into that prompt, presses OK and runs the posted work.
 * assertRefused checks the error dialog, the cleared field and that nothing was started, then
 * presses the error's OK and expects the prompt again. Each test checks one outcome: blank, wrong,
 * right or cancelled input.
 */
package com.elvoro.streamview.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.elvoro.streamview.R;
import com.elvoro.streamview.realplay.RealPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The password gate of LoadingActivity with a stored password. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    private LoadingActivity activity;
    private AlertDialog prompt;

    @Before
    public void storePasswordAndStart() {
        RuntimeEnvironment.getApplication().getSharedPreferences("system_config", Context.MODE_PRIVATE)
                .edit().putString("password", "1234").commit();
        activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
    }

    private void answer(String input) {
        ((EditText) prompt.findViewById(R.id.password_edit)).setText(input);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper, so the error dialog or the started
        // activity exists before the caller looks.
        ShadowLooper.idleMainLooper();
    }

    private void assertRefused(int message) {
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals(activity.getString(message), shadowOf(error).getMessage().toString());
        // The field must be emptied after a refusal, so the next try starts blank.
        assertEquals("", ((EditText) prompt.findViewById(R.id.password_edit)).getText().toString());
        // Null means the refusal started no activity, the live view included.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // The error's OK asks again.
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(prompt.isShowing());
    }

    @Test
    public void emptyInputIsRefused() {
        // Two spaces rather than an empty string: getting the empty-password message shows that
        // blank input counts as empty.
        answer("  ");
        assertRefused(R.string.device_password_null);
    }

    @Test
    public void wrongInputIsRefused() {
        answer("4321");
        assertRefused(R.string.password_error_wrong_password);
    }

    @Test
    public void rightInputOpensTheLiveView() {
        answer("1234");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RealPlayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelLeavesWithoutTheLiveView() {
        // Cancel must finish the activity without starting anything.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
