/*
 * Removes the app password once the user re-enters it correctly. The save button reads the single
 * field and compares it with the "password" string in the "system_config" preferences. On a match
 * it deletes that key and closes the screen; otherwise it shows a wrong-password toast and stays
 * open. onCreate registers the activity with GlobalApplication after the views and listeners are
 * set up.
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

public class PasswordCleanActivity extends BaseActivity {
    private static final String TAG = "PasswordCleanActivity";
    private EditText mPasswordEditText = null;

    private void initViews() {
        mPasswordEditText = (EditText) findViewById(R.id.password_old_edittext);

        super.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
        super.getRightButton().setBackgroundResource(R.drawable.navigationbar_save_button_selector);
        super.setToolbarVisible(false);
        super.setTitle(R.string.local_configure_please_input_password);
    }

    private void setListener() {
        super.getLeftButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        
        super.getRightButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String strPassword = mPasswordEditText.getText().toString();
                SharedPreferences sf = getSharedPreferences("system_config", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = null;
                // An absent key reads as "", so when no password is stored, an empty entry matches
                // and the removal does nothing.
                String storedPassword = sf.getString("password", "");
                if (!strPassword.equals(storedPassword)) {
                    CustomToast.makeText(PasswordCleanActivity.this, R.string.password_error_wrong_password,
                            Toast.LENGTH_SHORT).show();
                } else {
                    editor = sf.edit();
                    // commit writes synchronously before finish, so the screen that opens next
                    // already sees no password.
                    editor.remove("password");
                    editor.commit();
                    finish();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_clean_activity);

        initViews();
        setListener();

        // Registration happens on every creation.
        GlobalApplication.getInstance().addActivity(this);
    }

}
