/*
 * Runs the add-or-edit screen for one surveillance device. The form fields come from
 * DeviceInfoActivity; they are checked, copied into a DeviceInfo, probed through the native Live
 * open and close calls on a background task, and then stored through DeviceManager. The right
 * navigation button switches between a save mode and an edit mode, tracked by isSave. A successful
 * save locks the form and shows the start-live button, whose OpenDeviceTask probes again and
 * passes a single device to live playback through Login. Form contents go to SharedPreferences on
 * every pause and are read back in onCreate after the first entry, so a re-entered screen can
 * restore typed values.
 */
package com.elvoro.streamview.devicemanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.elvoro.streamview.R;
import com.elvoro.streamview.Zxing.CaptureActivity;
import com.elvoro.streamview.api.Live;
import com.elvoro.streamview.component.CustomToast;
import com.elvoro.streamview.database.DBEngine;
import com.elvoro.streamview.global.GlobalApplication;
import com.elvoro.streamview.global.GlobalVariable;
import com.elvoro.streamview.info.InfoManager;
import com.elvoro.streamview.info.SurveillanceDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceEditActivity extends DeviceInfoActivity {
    private static final String TAG = "DeviceEditActivity";
    private DBEngine mDBEngine;

    private DeviceManager mDeviceManager;
    /**
     * Receives, through cloneDevice, the device from the most recent completed SaveDeviceTask; it
     * is written only at the end of that task's onPostExecute.
     */
    private DeviceInfo saveDeviceInfo = new DeviceInfo();
    /**
     * Mode flag for the right button. True means a click validates and saves; false means the form
     * is locked and a click unlocks it. It starts true and is cleared after each save.
     */
    private boolean isSave = true;

    /**
     * Last value returned by the scanner screen in onActivityResult, also copied into the UID
     * field.
     */
    private String scanResult = "";
    private List<DeviceInfo> mDeviceList = new ArrayList<DeviceInfo>();

    /**
     * Returns false on the first conflict it finds and shows a toast for that conflict only.
     * deviceUIDExist is checked before isDeviceExist, so a device that fails both checks gets only
     * the first message. Only new devices are passed through here; saving an existing device skips
     * this check.
     */
    private boolean checkConflickOtherDevice(DeviceInfo mDeviceInfo) {

        boolean isNoConflick = true;
        if (mDeviceManager.deviceUIDExist(mDeviceInfo)) {
            CustomToast.makeText(this, GlobalApplication
                    .getInstance()
                    .getInfoManager()
                    .getErrorStringByID(InfoManager.ERROR_DEVICE_NAME_EXIST), Toast.LENGTH_SHORT).show();

            Log.e(TAG, "the deviceName is exist !!!");
            isNoConflick = false;
        } else if (mDeviceManager.isDeviceExist(mDeviceInfo)) {

            CustomToast.makeText(this, GlobalApplication
                    .getInstance()
                    .getInfoManager()
                    .getErrorStringByID(InfoManager.ERROR_DEVICE_EXIST), Toast.LENGTH_SHORT).show();

            Log.e(TAG, "the isDevice is exist !!!");
            isNoConflick = false;
        }
        return isNoConflick;
    }

    /**
     * Called when the right button leaves save mode. It clears the new-device flag and makes the
     * given device the edit device, so later saves take the modify path in SaveDeviceTask and
     * reuse that device's ID.
     */
    public void gotoDeviceView(DeviceInfo deviceInfo) {
        setIsNewDevice(false);
        Intent intent = new Intent();
        intent.putExtra("device_action_key", 2);
        intent.putExtra("deviceName", deviceInfo.getmDeviceName());
        intent.putExtra("deviceIpAddr", deviceInfo.getmDeviceIpAddress());
        intent.putExtra("devicePort", deviceInfo.getPort());
        intent.putExtra("loginName", deviceInfo.getUserName());
        intent.putExtra("loginPassWord", deviceInfo.getPassword());
        intent.putExtra("deviceID", deviceInfo.getmDeviceID());
        intent.putExtra("channalCount", deviceInfo.getChannelCount());
        Log.d("DeviceEditActivity", "channalCount = " + deviceInfo.getChannelCount());
        intent.putExtra("deviceUid", deviceInfo.getDeviceUid());
        intent.putExtra("regMode", deviceInfo.getRegMode());

        setEditDevice(deviceInfo);
    }

    /**
     * Runs savedData on every pause, including the pause caused by finish(), so the current form
     * reaches SharedPreferences before getSavedData may read it on the next creation.
     */
    protected void onPause() {
        super.onPause();
        savedData();
    }

    /**
     * Returns null when the form is acceptable, otherwise the first error string found. The name
     * is checked first. Then regMode 0 requires an address and then a port, and any other mode
     * requires only a UID. For example, regMode 1 with an empty address but a UID filled in
     * passes. User name and password are never checked.
     */
    private String checkDeviceInfoLegal() {
        String strMsg = null;
        String deviceName = mDeviceNameEditText.getText().toString();
        String deviceIpAddr = mIpDomainAddressEditText.getText().toString();
        String devicePort = mIpDomainPortEditText.getText().toString();
        String deviceUid = mUidEditText.getText().toString();

        InfoManager mInfoManager = GlobalApplication.getInstance().getInfoManager();

        if ((deviceName == null) || ("".equals(deviceName))) {
            strMsg = mInfoManager.getErrorStringByID(InfoManager.ERROR_DEVICE_NAME_NULL);
        } else {
            if (getEditDevice().getRegMode() == 0) {
                if ((deviceIpAddr == null) || ("".equals(deviceIpAddr))) {
                    strMsg = mInfoManager.getErrorStringByID(InfoManager.ERROR_DEVICE_ADDR_NULL);
                } else {
                    if ((devicePort == null) || ("".equals(devicePort))) {
                        strMsg = mInfoManager.getErrorStringByID(InfoManager.ERROR_PORT_NULL);
                    }
                }
            } else {
                if ((deviceUid == null) || ("".equals(deviceUid))) {
                    strMsg = mInfoManager.getErrorStringByID(InfoManager.ERROR_DEVICE_UID_NULL);
                }
            }
        }
        return strMsg;
    }

    /**
     * Copies the current form into the given DeviceInfo. ID and regMode come from the edit device,
     * not from the fields. It runs on the UI thread, in onPreExecute or the click handler, because
     * the background work reads only this copy and never the views.
     */
    private void valuedNewDevice(DeviceInfo mDeviceInfo) {

        String deviceName = mDeviceNameEditText.getText().toString();
        String ipAddress = mIpDomainAddressEditText.getText().toString();
        String port = mIpDomainPortEditText.getText().toString();
        String userName = mUserNameEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();
        String uid = mUidEditText.getText().toString();
        int regMode = getEditDevice().getRegMode();
        mDeviceInfo.setmDeviceID(getEditDevice().getmDeviceID());
        mDeviceInfo.setmDeviceName(deviceName);
        mDeviceInfo.setmDeviceIpAddress(ipAddress);
        mDeviceInfo.setPort(port);
        mDeviceInfo.setUserName(userName);
        mDeviceInfo.setPassword(password);
        mDeviceInfo.setDeviceUid(uid);
        mDeviceInfo.setRegMode(regMode);

        // The channel count is reset to 0 here and filled in only from the result of
        // nativeOpenDevice in the tasks.
        mDeviceInfo.setChannelCount(0);
    }

    /**
     * Back behaves like the left button: it opens the device list and finishes this screen.
     */
    public void onBackPressed() {
        GotoDeviceListActivity();
    }

    /**
     * The title and right-button look depend on isNewDevice as set by the base class. getSavedData
     * may then change that flag from preferences, so setListener and getSavedData must run before
     * the registration-mode text and showComponents read the edit device.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isNewDevice()) {
            setTitle(R.string.add_device);
        } else {
            setTitle(R.string.edit_device);
            mRightButton.setBackgroundResource(R.drawable.navigationbar_save_button_selector);
        }
        mDeviceManager = new DeviceManager();

        setListener();
        getSavedData();

        int regMode = getEditDevice().getRegMode();
        mRegTypeTextView.setText(getRegisterString(regMode));
        showComponents();

        // Registered with the application here and removed in onDestroy, so the pair must stay
        // balanced.
        GlobalApplication.getInstance().addActivity(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        GlobalApplication.getInstance().removeActivity(this);
    }

    /**
     * Saves the form as a device after probing it. The form is copied on the UI thread, the native
     * open and close run in the background, and the result is stored and the form locked on the UI
     * thread.
     */
    protected class SaveDeviceTask extends AsyncTask<String, String, Integer> {

        DeviceInfo mDeviceInfo = new DeviceInfo();
        int ret;

        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute() called");
            mProgressBar.setVisibility(View.VISIBLE);

            // The copy is taken before the buttons are disabled; until onPostExecute or
            // onCancelled runs, both navigation buttons stay disabled.
            valuedNewDevice(mDeviceInfo);

            mLeftButton.setEnabled(false);
            mRightButton.setEnabled(false);
        }

        protected Integer doInBackground(String... params) {
            Log.i(TAG, "doInBackground(Params... params) called");

            String host = mDeviceInfo.getmDeviceIpAddress();
            String port = mDeviceInfo.getPort();
            String admin = mDeviceInfo.getUserName();
            String pass = mDeviceInfo.getPassword();
            int num = mDeviceInfo.getmDeviceID();
            String deviceUID = mDeviceInfo.getDeviceUid();
            int regMode = mDeviceInfo.getRegMode();
            boolean waiting = true;
            // -1 means failure or not attempted. Any other value returned by nativeOpenDevice is
            // used as the channel count.
            ret = -1;
            // wait until no other device session is running, then open once
            while (waiting) {
                // The loop keeps checking until no start thread runs and isCloseDevice is set. It
                // does not sleep between checks, and it ends after one open attempt.
                if (GlobalVariable.isStartThreadRunning == false) {
                    if (GlobalVariable.isCloseDevice == true) {
                        // Mode 0 passes the host to nativeOpenDevice, and mode 1 passes the UID in
                        // that same position. Any other mode makes no call, leaving ret at -1, but
                        // still ends the loop.
                        if (regMode == 0) {
                            ret = Live.nativeOpenDevice(host, port, admin, pass, num, regMode);
                            if (ret != -1) {
                                Log.i(TAG, "Open the device success! chanNum=" + ret);
                                mDeviceInfo.setChannelCount(ret);
                            } else {
                                Log.i(TAG, "Open the device fail!");
                                mDeviceInfo.setChannelCount(0);
                            }
                        } else if (regMode == 1) {
                            ret = Live.nativeOpenDevice(deviceUID, port, admin, pass, num, regMode);
                            if (ret != -1) {
                                Log.i(TAG, "Save the device  and Open the device success! chanNum=" + ret);
                                mDeviceInfo.setChannelCount(ret);
                            } else {
                                Log.i(TAG, "Open the device fail2!");
                                mDeviceInfo.setChannelCount(0);
                            }
                        }
                        waiting = false;
                    }
                }
            }
            // Close runs whatever the outcome, so the probe never leaves the device open. Only the
            // channel count survives.
            Live.nativeCloseDevice(num);
            return ret;
        }

        protected void onPostExecute(Integer result) {
            Log.i(TAG, "onPostExecute(Result result) called");

            // The device is stored even when the probe failed; it is then saved with channel count
            // 0. A new device becomes the edit device only if addDevice reports success. An
            // existing device is replaced under the edit device's current ID.
            if (isNewDevice()) {
                if (mDeviceManager.addDevice(mDeviceInfo)) {
                    setEditDevice(mDeviceInfo);
                }
            } else {
                int oldDeviceId = getEditDevice().getmDeviceID();
                mDeviceManager.modifyDevice(mDeviceInfo, oldDeviceId);
            }

            // For example, if the probe returned 4, the field shows 4 here and again at the later
            // setText from getChannelCount. If it returned -1, both show 0.
            if (ret != -1) {
                mChannelCountEditText.setText(String.valueOf(ret));
            } else {
                mChannelCountEditText.setText(String.valueOf(0));
            }

            ret = result.intValue();
            mProgressBar.setVisibility(View.GONE);

            // show the start live button
            mStartLiveButton.setVisibility(View.VISIBLE);

            // lock the edit fields
            setAllEditViewDisable();

            mChannelCountEditText.setText(String.valueOf(mDeviceInfo.getChannelCount()));

            mRightButton.setBackgroundResource(R.drawable.navigationbar_edit_button_selector);
            // Switches the right button to edit mode and marks the device as no longer new, so the
            // next click unlocks the form instead of saving again.
            isSave = false;

            setIsNewDevice(false);

            mLeftButton.setEnabled(true);
            mRightButton.setEnabled(true);
            saveDeviceInfo.cloneDevice(mDeviceInfo);
        }

        /**
         * Restores only the buttons and progress bar; the device is not stored and the form stays
         * unlocked.
         */
        protected void onCancelled() {
            Log.i(TAG, "onCancelled() called");
            mLeftButton.setEnabled(true);
            mRightButton.setEnabled(true);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Probes the saved form once, without waiting, when start-live is clicked, and on success
     * passes the device to Login.
     */
    protected class OpenDeviceTask extends AsyncTask<String, String, Integer> {

        DeviceInfo mDeviceInfo = new DeviceInfo();
        int ret;

        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute() called");
            mProgressBar.setVisibility(View.VISIBLE);
            // The channel field shows a checking text while the probe runs; onPostExecute replaces
            // it with the count or a failure text.
            mChannelCountEditText.setText(R.string.checking);

            valuedNewDevice(mDeviceInfo);

            mLeftButton.setEnabled(false);
            mRightButton.setEnabled(false);
        }

        protected Integer doInBackground(String... params) {
            Log.i(TAG, "doInBackground(Params... params) called");
            String host = mDeviceInfo.getmDeviceIpAddress();
            String port = mDeviceInfo.getPort();
            String admin = mDeviceInfo.getUserName();
            String pass = mDeviceInfo.getPassword();
            int num = mDeviceInfo.getmDeviceID();
            String deviceUID = mDeviceInfo.getDeviceUid();
            int regMode = mDeviceInfo.getRegMode();
            Log.e(TAG, "openDeviceID = " + num);
            ret = -1;
            // Unlike SaveDeviceTask, this checks the session flags only once. If another start
            // thread is running or isCloseDevice is false, no open is tried and the result is -1,
            // shown as a connection failure.
            if (GlobalVariable.isStartThreadRunning == false) {
                if (GlobalVariable.isCloseDevice == true) {
                    if (regMode == 0) {
                        ret = Live.nativeOpenDevice(host, port, admin, pass, num, regMode);
                        if (ret != -1) {
                            Log.i(TAG, "Open the device success! chanNum=" + ret);
                            mDeviceInfo.setChannelCount(ret);
                        } else {
                            Log.i(TAG, "Open the device fail!");
                            mDeviceInfo.setChannelCount(0);
                        }
                    } else if (regMode == 1) { // UID
                        ret = Live.nativeOpenDevice(deviceUID, port, admin, pass, num, regMode);
                        if (ret != -1) {
                            Log.i(TAG, "Save the device  and Open the device success! chanNum=" + ret);
                            mDeviceInfo.setChannelCount(ret);
                        } else {
                            Log.i(TAG, "Open the device fail!");
                            mDeviceInfo.setChannelCount(0);
                        }
                    }
                }
            }
            // As in SaveDeviceTask, the device is closed straight after probing; Login and live
            // playback open it again later.
            Live.nativeCloseDevice(num);
            return ret;
        }

        protected void onPostExecute(Integer result) {
            Log.i(TAG, "onPostExecute(Result result) called");
            int deviceId = mDeviceInfo.getmDeviceID();
            Log.e(TAG, "is new device2" + isNewDevice());

            // Login runs only on a successful probe. A count of 0 still reaches Login, which then
            // stops before playback.
            if (ret != -1) {
                mChannelCountEditText.setText(String.valueOf(ret));
                Login(mDeviceInfo);
            } else {
                mChannelCountEditText.setText(R.string.connection_failed);
            }
            ret = result.intValue();
            mLeftButton.setEnabled(true);
            mRightButton.setEnabled(true);
            mProgressBar.setVisibility(View.GONE);
        }

        protected void onCancelled() {
            Log.i(TAG, "onCancelled() called");
            mLeftButton.setEnabled(true);
            mRightButton.setEnabled(true);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the device list and finishes this screen; the finish triggers onPause, which saves
     * the form.
     */
    public void GotoDeviceListActivity() {
        Intent intent = new Intent();
        intent.setClass(this, DeviceListActivity.class);
        startActivity(intent);
        finish();
        System.gc();
    }

    /**
     * Any request code is accepted. Only the scanner launched with request code 0 is started for a
     * result here, and its "result" extra is placed in the UID field. A non-OK result leaves the
     * field and scanResult unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            scanResult = intent.getExtras().getString("result");
            Log.e(TAG, "the rqCode is:" + scanResult);
            mUidEditText.setText(scanResult);
        } else {
            Log.e(TAG, "the rqCode is:" + scanResult);
        }
    }

    /**
     * Stores the new-device flag and every text field. Channel count and ID are always written as
     * "0" rather than taken from the form. commit writes synchronously, so the data is on disk
     * before the pause completes.
     */
    protected void savedData() {
        SharedPreferences mSharedPreferences = getSharedPreferences(PREFERENCE_FILE_DEVICE_MANAGER,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();

        mEditor.putBoolean(PREFERENCE_KEY_IS_ADDDEVICE, isNewDevice());
        mEditor.putString(PREFERENCE_KEY_DEVICE_NAME, mDeviceNameEditText.getText().toString());
        mEditor.putString(PREFERENCE_KEY_DEVICE_IP_ADDRESS, mIpDomainAddressEditText.getText().toString());
        mEditor.putString(PREFERENCE_KEY_DEVICE_PORT, mIpDomainPortEditText.getText().toString());
        mEditor.putString(PREFERENCE_KEY_DEVICE_SUERNAME, mUserNameEditText.getText().toString());
        mEditor.putString(PREFERENCE_KEY_DEVICE_PASSWORD, mPasswordEditText.getText().toString());
        mEditor.putString(PREFERENCE_KEY_DEVICE_UID, mUidEditText.getText().toString());
        mEditor.putString(PREFERENCE_KEY_DEVICE_CHANNEL_COUNT, "0");
        mEditor.putString(PREFERENCE_KEY_DEVICE_ID, "0");
        mEditor.commit();
    }

    /**
     * On the first entry the fields keep whatever the base class put in them, and the flag is
     * cleared so later creations restore from preferences instead. The defaults passed to
     * getString apply only when a key has never been written.
     */
    protected void getSavedData() {
        if (!isFirstEditeDevice()) {
            SharedPreferences mSharedPreferences = getSharedPreferences(PREFERENCE_FILE_DEVICE_MANAGER,
                    Context.MODE_PRIVATE);
            setIsNewDevice(mSharedPreferences.getBoolean(PREFERENCE_KEY_IS_ADDDEVICE, false));
            mDeviceNameEditText.setText(mSharedPreferences.getString(PREFERENCE_KEY_DEVICE_NAME, "MyDVR"));
            mIpDomainAddressEditText.setText(mSharedPreferences.getString(PREFERENCE_KEY_DEVICE_IP_ADDRESS, ""));
            mIpDomainPortEditText.setText(mSharedPreferences.getString(PREFERENCE_KEY_DEVICE_PORT, "10086"));
            mUserNameEditText.setText(mSharedPreferences.getString(PREFERENCE_KEY_DEVICE_SUERNAME, "admin"));
            mPasswordEditText.setText(mSharedPreferences.getString(PREFERENCE_KEY_DEVICE_PASSWORD, "123"));
            mUidEditText.setText(mSharedPreferences.getString(PREFERENCE_KEY_DEVICE_UID, ""));
        } else {
            setIsFirstEditeDevice(false);
        }
    }

    /**
     * Locks the form after a save. The registration-type row is also disabled and its arrow and
     * the scan button are hidden, so neither the mode nor the UID can change while in edit mode.
     */
    @SuppressLint("ResourceAsColor")
    private void setAllEditViewDisable() {
        mDeviceNameEditText.setEnabled(false);
        mRegTypeLayout.setEnabled(false);
        mRegTypeTextView.setTextColor(getResources().getColor(R.color.gray));
        mRegTypeArrow.setVisibility(View.INVISIBLE);
        mRqCodeButtom.setVisibility(View.INVISIBLE);
        mIpDomainAddressEditText.setEnabled(false);
        mIpDomainPortEditText.setEnabled(false);
        mUserNameEditText.setEnabled(false);
        mPasswordEditText.setEnabled(false);
        mChannelCountEditText.setEnabled(false);
        mUidEditText.setEnabled(false);
    }

    /**
     * Exact reverse of setAllEditViewDisable, used when the right button leaves edit mode.
     */
    @SuppressLint("ResourceAsColor")
    private void setAllEditViewEnable() {
        mDeviceNameEditText.setEnabled(true);
        mRegTypeLayout.setEnabled(true);
        mRegTypeTextView.setTextColor(Color.BLACK);
        mRegTypeArrow.setVisibility(View.VISIBLE);
        mRqCodeButtom.setVisibility(View.VISIBLE);
        mIpDomainAddressEditText.setEnabled(true);
        mIpDomainPortEditText.setEnabled(true);
        mUserNameEditText.setEnabled(true);
        mPasswordEditText.setEnabled(true);
        mChannelCountEditText.setEnabled(true);
        mUidEditText.setEnabled(true);

    }

    protected void setListener() {

        mLeftButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                GotoDeviceListActivity();
            }
        });

        // In save mode the click validates first. A new device is also checked for conflicts
        // before SaveDeviceTask starts. An existing device skips the conflict check, and
        // start-live is shown as soon as the task is launched, not when it finishes. Invalid input
        // only shows the error toast.
        mRightButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                String str = checkDeviceInfoLegal();
                // A fresh copy of the form is built here because checkConflickOtherDevice needs a
                // DeviceInfo, while SaveDeviceTask builds its own copy in onPreExecute.
                DeviceInfo mDeviceInfo = new DeviceInfo();
                valuedNewDevice(mDeviceInfo);
                if (isSave) {

                    if (isNewDevice()) {
                        if (str == null) {
                            if (checkConflickOtherDevice(mDeviceInfo)) {
                                SaveDeviceTask saveDeviceTask = new SaveDeviceTask();
                                saveDeviceTask.execute();
                            }
                        } else {
                            CustomToast.makeText(DeviceEditActivity.this, str, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (str == null) {
                            SaveDeviceTask saveDeviceTask = new SaveDeviceTask();
                            saveDeviceTask.execute();
                            mStartLiveButton.setVisibility(View.VISIBLE);
                        } else {
                            CustomToast.makeText(DeviceEditActivity.this, str, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Edit mode: unlock the form, return the button to save mode and mark the edit
                    // device as an existing device.
                    setAllEditViewEnable();
                    isSave = true;
                    mRightButton.setBackgroundResource(R.drawable.navigationbar_save_button_selector);
                    gotoDeviceView(getEditDevice());
                }

            }
        });

        // Opens the registration-mode screen and finishes this one. onPause saves the typed fields
        // first, so getSavedData can restore them when this screen is created again.
        mRegTypeLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(DeviceEditActivity.this, DeviceRegOptionActivity.class);
                startActivity(intent);
                finish();
            }
        });

        mRqCodeButtom.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent openCameraIntent = new Intent(DeviceEditActivity.this, CaptureActivity.class);
                // Request code 0 is the value onActivityResult receives for the scan, although
                // that method does not check it.
                startActivityForResult(openCameraIntent, 0);

            }
        });

        mStartLiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OpenDeviceTask openDeviceTask = new OpenDeviceTask();
                openDeviceTask.execute();
            }
        });

    }

    /**
     * Builds one SurveillanceDevice from the probed device and replaces
     * GlobalVariable.globalDevices with a list holding only it. This replacement happens even when
     * the channel count is 0. Only a non-zero count saves the device as the last one and opens
     * live playback.
     */
    public void Login(DeviceInfo mDeviceInfo) {
        String deviceName = mDeviceInfo.getmDeviceName();
        String deviceAddr = mDeviceInfo.getmDeviceIpAddress();
        String devicePort = mDeviceInfo.getPort();
        String userName = mDeviceInfo.getUserName();
        String password = mDeviceInfo.getPassword();
        String deviceUID = mDeviceInfo.getDeviceUid();
        int deviceID = mDeviceInfo.getmDeviceID();
        int deviceChannlCount = mDeviceInfo.getChannelCount();
        int regMode = mDeviceInfo.getRegMode();
        Log.d(TAG, "devicename=" + deviceName);
        Log.d(TAG, "deviceID=" + deviceID);
        Log.d(TAG, "deviceAddr=" + deviceAddr);
        Log.d(TAG, "devicePort=" + devicePort);
        Log.d(TAG, "userName=" + userName);
        Log.d(TAG, "PassWord=***");
        Log.d(TAG, "deviceUID=" + deviceUID);
        Log.d(TAG, "deviceChannlCount=" + deviceChannlCount);

        // The chosen-channel array is derived from the probed channel count, and that count is
        // passed twice to the SurveillanceDevice constructor.
        int[] chosenChannel = firstChannels(deviceChannlCount);

        SurveillanceDevice surveillanceDevice = new SurveillanceDevice(deviceID, deviceName, deviceAddr,
                devicePort, userName, password, deviceUID, deviceChannlCount, chosenChannel, deviceChannlCount, regMode);

        List<SurveillanceDevice> mListData = new ArrayList<SurveillanceDevice>();
        mListData.add(surveillanceDevice);
        GlobalVariable.globalDevices = mListData;
        if (deviceChannlCount != 0) {

            savedLastDevice(mDeviceInfo);

            // devicemanager to realplayer
            gotoRealPlay();
        }
    }

}
