/*
 * Drives the configure screen through Robolectric and checks what it leaves in the "system_config"
 * preferences and on the screens it opens. Each test starts from a fresh configure screen and
 * reaches the help, about and password screens through openRow, which clicks a row and takes the
 * screen that screens.follow() returns. The password tests seed or read the "password" key
 * directly and then start LoadingActivity to see whether it prompts. The update tests seed the
 * update keys, and the last tests check the menu bar and the exit question on the live view.
 */
package com.elvoro.streamview.sysconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvoro.streamview.R;
import com.elvoro.streamview.Screens;
import com.elvoro.streamview.devicemanager.DeviceListActivity;
import com.elvoro.streamview.global.GlobalVariable;
import com.elvoro.streamview.login.LoadingActivity;
import com.elvoro.streamview.playback.VideoListActivity;
import com.elvoro.streamview.realplay.RealPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

/** The configure screen, the app password, the update check, the menu bar and exit. */
@RunWith(RobolectricTestRunner.class)
public class SysConfigTest {
    private final Screens screens = new Screens();
    private SharedPreferences config;
    private SysConfigActivity sysConfig;

    @Before
    public void openConfigure() {
        // Set to null before every test so each one starts from the same value of this static
        // field.
        GlobalVariable.globalDevices = null;
        // Same preferences file the app uses, so tests can seed keys before a click and read what
        // a save wrote afterwards.
        config = RuntimeEnvironment.getApplication().getSharedPreferences("system_config", Context.MODE_PRIVATE);
        sysConfig = screens.start(SysConfigActivity.class, null);
    }

    /**
     * T is inferred from the caller's variable, so if the click opened a different screen, the
     * assignment at the call site fails with a ClassCastException.
     */
    private <T extends Activity> T openRow(int row) throws ClassNotFoundException {
        sysConfig.findViewById(row).performClick();
        return screens.follow();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A toast of 0 means the save must succeed and close the screen. Any other value is the string
     * id of the error toast expected, with the screen still open.
     */
    private static void save(Activity activity, int toast) {
        activity.findViewById(R.id.base_right_button).performClick();
        // Runs work posted to the main thread so the toast or the finish is visible to the asserts
        // below.
        ShadowLooper.idleMainLooper();
        if (toast != 0) {
            assertEquals(activity.getString(toast), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        } else {
            assertTrue(activity.isFinishing());
        }
    }

    private Activity assertPage(int row, int webView, String asset) throws Exception {
        Activity page = openRow(row);
        // The WebView must have loaded the asset through the android_asset URL, not some other
        // address.
        assertEquals("file:///android_asset/" + asset, shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open(asset)) {
            // read() gives -1 at end of stream, so this fails for a missing, empty or
            // zero-first-byte asset.
            assertTrue(in.read() > 0);
        }
        return page;
    }

    @Test
    public void helpAndAboutShowTheirPages() throws Exception {
        Activity help = assertPage(R.id.sysconfig_help_layout, R.id.help_webview, "help/Help.html");
        // Back with page history goes back a page and stays on the help screen.
        WebView page = help.findViewById(R.id.help_webview);
        // Two history entries are needed so the back key has a page to go back to.
        shadowOf(page).pushEntryToHistory("file:///android_asset/help/Help.html");
        shadowOf(page).pushEntryToHistory("file:///android_asset/help/Help.html#more");
        // Both the down and the up event are sent, so the screen sees a complete back press.
        help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        // The back key was used by the WebView, so no other screen was started.
        assertNull(shadowOf(help).getNextStartedActivity());
        // The about row is checked from a newly started configure screen.
        sysConfig = screens.start(SysConfigActivity.class, null);
        assertPage(R.id.sysconfig_aboutus_layout, R.id.about_us_webview, "about_us/AboutUs.html");
    }

    private void assertTheGateAsks(boolean asks) {
        // Clears older dialogs so the latest one can only come from this start.
        ShadowAlertDialog.reset();
        LoadingActivity loading = screens.start(LoadingActivity.class, null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(asks, prompt != null && prompt.isShowing());
        // peekNextStartedActivity leaves the intent in place. When the screen asks, nothing may
        // have been started; when it does not, something must have been.
        assertEquals(!asks, shadowOf(loading).peekNextStartedActivity() != null);
    }

    @Test
    public void setAPasswordThatTheStartThenAsksFor() throws Exception {
        assertEquals(sysConfig.getString(R.string.sysconfig_set_password),
                ((TextView) sysConfig.findViewById(R.id.sysconfig_password_set_textview)).getText().toString());
        // With no "password" key stored, this row opens the set screen; the modify test below
        // seeds a key first.
        PasswordSetActivity set = openRow(R.id.sysconfig_password_set_layout);
        // With both fields still empty, the empty-field error comes first.
        save(set, R.string.password_error_cannot_null);
        type(set, R.id.password_new_edittext, "1234");
        type(set, R.id.password_comfirm_edittext, "1243");
        save(set, R.string.password_error_not_match);
        type(set, R.id.password_comfirm_edittext, "1234");
        save(set, 0);
        // The password is stored as the typed text under "password".
        assertEquals("1234", config.getString("password", ""));
        assertTheGateAsks(true);
    }

    @Test
    public void modifyTheStoredPassword() throws Exception {
        // commit writes synchronously, so the row sees the stored password and opens the modify
        // screen instead.
        config.edit().putString("password", "1234").commit();
        PasswordModifyActivity modify = openRow(R.id.sysconfig_password_set_layout);
        // New and confirm agree here, so only the wrong old password can produce the error.
        type(modify, R.id.password_old_edittext, "0000");
        type(modify, R.id.password_new_edittext, "5678");
        type(modify, R.id.password_comfirm_edittext, "5678");
        save(modify, R.string.password_error_old_password_wrong);
        type(modify, R.id.password_old_edittext, "1234");
        // The old password is now right, so the mismatch is the only error left.
        type(modify, R.id.password_comfirm_edittext, "5687");
        save(modify, R.string.password_error_not_match);
        type(modify, R.id.password_comfirm_edittext, "5678");
        save(modify, 0);
        assertEquals("5678", config.getString("password", ""));
    }

    @Test
    public void clearThePasswordAndTheStartNoLongerAsks() throws Exception {
        config.edit().putString("password", "1234").commit();
        PasswordCleanActivity clean = openRow(R.id.sysconfig_password_cancel_layout);
        type(clean, R.id.password_old_edittext, "4321");
        save(clean, R.string.password_error_wrong_password);
        type(clean, R.id.password_old_edittext, "1234");
        save(clean, 0);
        // Clearing removes the key rather than storing an empty value.
        assertFalse(config.contains("password"));
        assertTheGateAsks(false);
    }

    /**
     * ShadowToast counts every toast shown in the test, so toasts is the running total expected
     * after this check: 1 for the first call and 2 for the second.
     */
    private void checkForUpdatesFails(int toasts) {
        sysConfig.findViewById(R.id.sysconfig_update_layout).performClick();
        Screens.waitFor("the check to end", () -> ShadowToast.shownToastCount() == toasts);
        assertEquals(sysConfig.getString(R.string.update_update_error), ShadowToast.getTextOfLatestToast());
        // The check's dialog must be dismissed once the error is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void checkForUpdatesOffersOnlyANewerStoredVersionAndOtherwiseReportsFailure() {
        // Nothing stored, then only the installed version: the dialog closes with the error toast.
        checkForUpdatesFails(1);
        config.edit().putInt("update_version_code", 1).putString("update_version", "1.0").commit();
        checkForUpdatesFails(2);

        // Version code 2 is newer, so this time the dialog offers the update and its title ends
        // with the stored version name in brackets.
        config.edit().putInt("update_version_code", 2).putString("update_version", "2.0")
                .putString("update_recent_changes", "faster").commit();
        sysConfig.findViewById(R.id.sysconfig_update_layout).performClick();
        Screens.waitFor("the new version", () -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())
                .endsWith("(2.0)"));
        AlertDialog found = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(found).getMessage().toString().contains("faster"));
        // Declining the update is remembered in "update_set_cancel".
        found.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the main thread run the work started by the click before the preference is read.
        ShadowLooper.idleMainLooper();
        assertTrue(config.getBoolean("update_set_cancel", false));
    }

    private void menu(Activity from, int item, Class<?> expected) {
        from.findViewById(R.id.base_left_button).performClick();
        // 0 is View.VISIBLE, so the left button must have opened the menu bar.
        assertEquals(0, from.findViewById(R.id.menu_bar).getVisibility());
        from.findViewById(item).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the screen
        // started by this menu click.
        assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMenuBarOpensTheFourMainScreens() throws Exception {
        menu(sysConfig, R.id.menu_devicemanager, DeviceListActivity.class);
        menu(sysConfig, R.id.menu_live, RealPlayActivity.class);
        // The configure item is checked from a playback screen rather than from the configure
        // screen itself.
        VideoListActivity videos = screens.playback(1);
        menu(videos, R.id.menu_configure, SysConfigActivity.class);
    }

    @Test
    public void backOnTheLiveViewAsksBeforeExit() {
        // setup takes the live view through create, start and resume, so onBackPressed acts on a
        // running screen.
        ActivityController<RealPlayActivity> live = Robolectric.buildActivity(RealPlayActivity.class).setup();
        live.get().onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(live.get().getString(R.string.logout_app), shadowOf(ask).getMessage().toString());
        // The negative answer must keep the app running.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(live.get().isFinishing());
        // Tears the screen down, then waits until GlobalVariable.isCloseThreadRunning is false so
        // the next test does not begin while it is still set.
        live.pause().stop().destroy();
        Screens.waitFor("the live view to close", () -> !GlobalVariable.isCloseThreadRunning);
    }
}
