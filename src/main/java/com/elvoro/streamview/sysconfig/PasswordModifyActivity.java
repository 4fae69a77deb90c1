/*
 * Changes the app password after checking the current one. The save button applies its checks in a
 * fixed order: the old password must equal the stored "password" preference, then both new fields
 * must be non-empty, then they must match. Only when all three pass is the new value written and
 * the screen closed; each failure shows its own toast and leaves the screen open. onCreate also
 * registers the activity with GlobalApplication.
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
import com.elvoro.streamview.global.GlobalApplication;

public class PasswordModifyActivity extends BaseActivity {
    private static final String TAG = "PasswordModifyActivity";
    private EditText mOldPasswordEditText = null;
    private EditText mNewPasswordEditText = null;
    private EditText mComfirmPasswordEditText = null;

    private void initViews() {
        mOldPasswordEditText = (EditText) findViewById(R.id.password_old_edittext);
        mNewPasswordEditText = (EditText) findViewById(R.id.password_new_edittext);
        mComfirmPasswordEditText = (EditText) findViewById(R.id.password_comfirm_edittext);
        
        super.setTitle(R.string.sysconfig_modify_password);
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
                String strOldPassword = mOldPasswordEditText.getText().toString();
                String strNewPassword = mNewPasswordEditText.getText().toString();
                String strNewPasswordConfirm = mComfirmPasswordEditText.getText().toString();
                SharedPreferences sf = getSharedPreferences("system_config", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = null;
                // When no password is stored, the default "" means an empty old-password field
                // passes the first check.
                String storedPassword = sf.getString("password", "");
                // Because the old password is checked first, a wrong old entry shows only that
                // toast, even if the new fields are empty or differ.
                if (!strOldPassword.equals(storedPassword)) {
                    CustomToast.makeText(PasswordModifyActivity.this, R.string.password_error_old_password_wrong,
                            Toast.LENGTH_SHORT).show();
                } else if ((strNewPassword.length() != 0) && (strNewPasswordConfirm.length() != 0)) {
                    if (!strNewPassword.equals(strNewPasswordConfirm)) {
                        CustomToast.makeText(PasswordModifyActivity.this, R.string.password_error_not_match,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        editor = sf.edit();
                        // Overwrites the stored value, and commit completes before finish so the
                        // next screen reads the new password.
                        editor.putString("password", strNewPassword);
                        editor.commit();
                        finish();
                    }
                } else {
                    CustomToast.makeText(PasswordModifyActivity.this, R.string.password_error_cannot_null,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_modify_activity);
        
        initViews();
        setListener();
        
        GlobalApplication.getInstance().addActivity(this);
    }

}
