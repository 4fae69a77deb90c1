/*
 * Stores a new app password after the user types it twice. The save button first rejects an empty
 * field, then rejects two entries that differ, each with its own toast. When both checks pass, it
 * writes the value to the "password" key in the "system_config" preferences and closes the screen.
 * No current password is asked for, so any stored value is replaced.
 */
package com.elvoro.streamview.sysconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elvoro.streamview.R;
import com.elvoro.streamview.component.BaseActivity;
import com.elvoro.streamview.component.CustomToast;

public class PasswordSetActivity extends BaseActivity {
    private static final String TAG = "PasswordSetActivity";
    private EditText mNewPasswordEditText = null;
    private EditText mComfirmPasswordEditText = null;

    private void initViews() {
        mNewPasswordEditText = (EditText) findViewById(R.id.password_new_edittext);
        mComfirmPasswordEditText = (EditText) findViewById(R.id.password_comfirm_edittext);

        super.setTitle(R.string.sysconfig_set_password);
        super.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
        super.getRightButton().setBackgroundResource(R.drawable.navigationbar_save_button_selector);
        super.setToolbarVisible(false);
    }

    private void setListener() {
        super.getLeftButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        super.getRightButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String strPassword = mNewPasswordEditText.getText().toString();
                String strPasswordConfirm = mComfirmPasswordEditText.getText().toString();
                // Emptiness is checked before equality, so "abc" with an empty confirm field shows
                // the cannot-be-empty toast rather than the mismatch toast.
                if (strPassword.length() == 0 || strPasswordConfirm.length() == 0) {
                    CustomToast.makeText(PasswordSetActivity.this, R.string.password_error_cannot_null,
                            Toast.LENGTH_SHORT).show();
                } else if (!strPassword.equals(strPasswordConfirm)) {
                    CustomToast.makeText(PasswordSetActivity.this, R.string.password_error_not_match,
                            Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences sf = getSharedPreferences("system_config", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sf.edit();
                    // The field is read again here, and at this point its text equals strPassword,
                    // which already passed both checks.
                    editor.putString("password", mNewPasswordEditText.getText().toString());
                    // commit writes synchronously before finish, so the stored password is in
                    // place when the previous screen resumes.
                    editor.commit();
                    finish();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_set_activity);

        initViews();
        setListener();
    }
}
