/*
 * Builds the configure screen and routes taps on its rows to other screens. onCreate inflates the
 * layout, finds the help and about rows, and hides the toolbar and right button. It then attaches
 * click listeners that open the help, about, password set or modify, and password clear
 * activities, and that start an update check. Whether a password exists is read from the private
 * "system_config" preferences, where any non-empty "password" entry counts as set. onStart
 * relabels the password row each time the screen becomes visible, and onDestroy drops the activity
 * from GlobalApplication.
 */
package com.elvoro.streamview.sysconfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvoro.streamview.R;
import com.elvoro.streamview.component.BaseActivity;
import com.elvoro.streamview.global.GlobalApplication;

/**
 * Configure screen offering Help and About entries, each opening its own activity, the app
 * password rows and the update check.
 */
public class SysConfigActivity extends BaseActivity implements CheckUpdates.ICheckUpdateCallback {
	private final static String TAG = "SysConfigActivity";
	
	/**
	 * Name of the private preferences file that hasPassword reads; PREFERENCE_PASSWORD is the key
	 * it checks there.
	 */
	public static final String PREFERENCE_STRING="system_config";
	public static final String PREFERENCE_PASSWORD="password";
	public static final String PREFERENCE_CURRENT_VERSION_CODE="current_version_code";
	public static final String PREFERENCE_UPDATE_VERSION_CODE="update_version_code";
	public static final String PREFERENCE_UPDATE_CANCEL="update_set_cancel";
	public static final String PREFERENCE_UPDATE_RECENT_CHANGES="update_recent_changes";
	public static final String PREFERENCE_UPDATE_VERSION="update_version";
	// used to represent first run time of the app
	public static final String PREFERENCE_GUIDE_CHECK_CHANNEL_FIRST="check_channel";
	public static final String PREFERENCE_GUIDE_REALPLAY_FIRST="real_play";
	public static final String PREFERENCE_GUIDE_START_LIVE_FIRST="start_live";
	public static final String PREFERENCE_GUIDE_MENU_FIRST="guide_menu";

	private LinearLayout mHelpLayout = null;
	private LinearLayout mAboutUsLayout = null;
	
    @Override
    public void onCreate(Bundle mBundle){
        super.onCreate(mBundle);
		setContentView(R.layout.sysconfig_activity);
		// The order matters: initViews needs the layout inflated by setContentView, and
		// setListener uses the fields initViews assigns, which would still be null otherwise.
		initViews();
		setListener();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after the base teardown so the application no longer keeps this finished activity
        // among its tracked ones.
        GlobalApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onStart() {
    	// onStart also runs when returning from another screen, so a password just set or cleared
    	// changes the label from set to modify or back.
    	super.onStart();
		((TextView) findViewById(R.id.sysconfig_password_set_textview)).setText(hasPassword()
				? R.string.sysconfig_modify_password : R.string.sysconfig_set_password);
	}

	private boolean hasPassword() {
		// A missing key falls back to "", so no entry and an empty stored value both mean no
		// password; a stored "1234" has length 4 and gives true.
		return getSharedPreferences(PREFERENCE_STRING, MODE_PRIVATE).getString(PREFERENCE_PASSWORD, "").length() != 0;
	}

	public void onCheckUpdateCallback(int cbVal,boolean bHasNewVersion,int newVersionCode){

	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
    }
	
	private void initViews(){
		super.setTitle(R.string.configure);

		mHelpLayout = (LinearLayout) findViewById(R.id.sysconfig_help_layout);
		mAboutUsLayout = (LinearLayout) findViewById(R.id.sysconfig_aboutus_layout);
		super.setToolbarVisible(false);
		super.setRightButtonVisibility(View.INVISIBLE);
	}
	
	private void setListener(){
		mAboutUsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SysConfigActivity.this, AboutUsActivity.class);
				startActivity(intent);
			}
		});
		
		mHelpLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SysConfigActivity.this, HelpActivity.class);
				startActivity(intent);
			}
		});
		// Setting asks for a new password; one already stored is modified instead.
		findViewById(R.id.sysconfig_password_set_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choice is made at tap time, not when the listener is built, so a password
				// added since the screen opened leads to the modify screen.
				startActivity(new Intent(SysConfigActivity.this,
						hasPassword() ? PasswordModifyActivity.class : PasswordSetActivity.class));
			}
		});
		findViewById(R.id.sysconfig_password_cancel_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SysConfigActivity.this, PasswordCleanActivity.class));
			}
		});
		findViewById(R.id.sysconfig_update_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh CheckUpdates is built on every tap, and this activity is passed as the
				// receiver of onCheckUpdateCallback.
				new CheckUpdates(SysConfigActivity.this).startCheckUpdatesTask(false, SysConfigActivity.this);
			}
		});
	}
}
