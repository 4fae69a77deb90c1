/*
 * Gates entry to the live view behind an optional password kept in the "system_config"
 * preferences. onCreate builds both dialogs, then reads the stored password: an empty one goes
 * straight to RealPlayActivity, and any other value shows the password dialog. A blank or wrong
 * entry switches to the error dialog, whose OK button reopens the password dialog, so the two
 * dialogs alternate until the entry matches or the user cancels.
 */
package com.elvoro.streamview.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.elvoro.streamview.R;
import com.elvoro.streamview.api.Live;
import com.elvoro.streamview.global.GlobalApplication;
import com.elvoro.streamview.realplay.RealPlayActivity;

public class LoadingActivity extends Activity {

	/**
	 * Log tag; not used in the code shown.
	 */
	public String TAG = "LoadingActivity";
	private EditText mPasswordEditText;
	private String mPassword;
	private AlertDialog mPasswordDialog,mErrorDialog;
	
	/**
	 * Initialises the native Live layer before RealPlayActivity starts, then finishes so Back
	 * cannot return to the password prompt.
	 */
	void startMainActivity(){
		Intent intent = new Intent();
		Live.nativeInit();
		intent.setClass(LoadingActivity.this,
				RealPlayActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void createCheckPasswordDialog(){
		LayoutInflater factory=LayoutInflater.from(this);
		// Inflated with a null parent because the builder attaches it as the dialog's body.
		final View textEntryView = factory.inflate(R.layout.alert_dialog_text_entry, null);
		mPasswordEditText = (EditText) textEntryView.findViewById(R.id.password_edit);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.local_configure_please_input_password);
		builder.setView(textEntryView);
		builder.setPositiveButton(R.string.ok, new OnClickListener() {
			public void onClick(DialogInterface dialog,int whichButton){
				// The typed text is trimmed and then compared case-sensitively with the stored
				// password.
				String input = mPasswordEditText.getText().toString().trim();
				if((input == null || input.equals("")) || (!input.equals(mPassword))){
					// Clears the field so the password dialog reopens empty after the error is
					// dismissed.
					mPasswordEditText.setText("");
					String mErrorString;
					if(input == null || input.equals("")){
						mErrorString = GlobalApplication.getInstance().getResources().getString(R.string.device_password_null);
					}
					else{
						mErrorString = GlobalApplication.getInstance().getResources().getString(R.string.password_error_wrong_password);
					}
					// Replaces the error dialog's default message with the blank-entry or
					// wrong-password text on every failure.
					mErrorDialog.setMessage(mErrorString);
					mErrorDialog.show();
				}
				else{
					startMainActivity();
				}
			}
		});
		builder.setNegativeButton(R.string.cancel,new OnClickListener(){
			public void onClick(DialogInterface dialog ,int whichButton){
				// Cancel ends this screen without starting the live view.
				finish();
			}
		});
		mPasswordDialog = builder.create();
	}
	
	private void createErrorDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.password_error_wrong_password);
		builder.setPositiveButton(R.string.ok, new OnClickListener() {
			public void onClick(DialogInterface dialog,int whichButton){
				// The password dialog is looked up only when OK is clicked, so it may be created
				// after this dialog.
				mPasswordDialog.show();
			}
		});
		mErrorDialog = builder.create();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Both dialogs must exist before the show call below, since either branch may need them.
		createErrorDialog();
		createCheckPasswordDialog();
		SharedPreferences mSharedPreferences = getSharedPreferences("system_config", Context.MODE_PRIVATE);
		if(mSharedPreferences != null){
			mPassword = mSharedPreferences.getString("password", "");
			// An empty string is both the default for a missing key and the "no password set"
			// case, so either skips the prompt.
			if(mPassword.length() == 0){
				startMainActivity();
			}
			else{
				mPasswordDialog.show();
			}
		}
		else {
			startMainActivity();
		}
	}
}
