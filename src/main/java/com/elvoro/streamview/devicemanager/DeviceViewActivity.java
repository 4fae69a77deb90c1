/*
 * Shows a saved device's details read-only, from the launching Intent's extras, and offers live
 * viewing, editing or a return to the device list. Live viewing runs OpenDeviceTask, which waits
 * on two global flags, opens the device natively to get its channel count, closes it, and then
 * calls Login on the main thread. Login publishes the device as the only entry of
 * GlobalVariable.globalDevices and moves to RealPlayActivity when some channels were found.
 * mDeviceInfo is shared by the UI thread and the task.
 */
package com.elvoro.streamview.devicemanager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.elvoro.streamview.R;
import com.elvoro.streamview.api.Live;
import com.elvoro.streamview.global.GlobalVariable;
import com.elvoro.streamview.info.SurveillanceDevice;
import com.elvoro.streamview.realplay.RealPlayActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class DeviceViewActivity extends DeviceInfoActivity {

	private static final String TAG = "DeviceViewActivity";

	private boolean mIsSaving = false;

	/**
	 * Filled in onCreate from the extras and passed to setEditDevice, so the edit screen and
	 * OpenDeviceTask work on this same object.
	 */
	DeviceInfo mDeviceInfo = new DeviceInfo();

	private boolean isSaving() {

		return mIsSaving;

	}

	private void setSaving(boolean saving) {

		mIsSaving = saving;

	}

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

	@Override
	public void onBackPressed() {
		gotoDeviceList();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setTitle(R.string.device_info);

		// Every field is read-only here; changes go through DeviceEditActivity via the right
		// button.
		setAllEditViewDisable();

		Intent intent = this.getIntent();
		// getExtras returns null when the Intent carries none, and the reads below would then
		// throw. getInt yields 0 for a missing key, so a missing regMode falls into the address
		// branch.
		Bundle bundle = intent.getExtras();

		// device name
		String deviceName = bundle.getString("deviceName");

		// device IP Address
		String deviceAddr = bundle.getString("deviceIpAddr");

		// device Port
		String devicePort = bundle.getString("devicePort");

		// device UserName of admin
		String userName = bundle.getString("loginName");

		// device Password of admin
		String PassWord = bundle.getString("loginPassWord");

		// device ID
		int deviceID = bundle.getInt("deviceID");

		// device ChannelCount
		int deviceChannlCount = bundle.getInt("channalCount");

		// registration mode
		int regMode = bundle.getInt("regMode");

		String deviceUid = bundle.getString("deviceUid");

		String ChannlCount = Integer.toString(deviceChannlCount);

		mDeviceInfo.setmDeviceName(deviceName);

		mDeviceInfo.setmDeviceIpAddress(deviceAddr);

		mDeviceInfo.setPort(devicePort);

		mDeviceInfo.setUserName(userName);

		mDeviceInfo.setPassword(PassWord);

		mDeviceInfo.setChannelCount(deviceChannlCount);

		mDeviceInfo.setmDeviceID(deviceID);

		mDeviceInfo.setRegMode(regMode);

		mDeviceInfo.setDeviceUid(deviceUid);

		setEditDevice(mDeviceInfo);

		Log.i(TAG, "the regMode is:" + regMode);

		// Mode 0 fills address and port; any other mode fills only the UID field.
		if (regMode == 0) {

			mIpDomainAddressEditText.setText(deviceAddr);
			mIpDomainPortEditText.setText(devicePort);

			Log.i(TAG, "the RegMode is  0");

		} else {

			mUidEditText.setText(deviceUid);

			Log.i(TAG, "the  RegMode is not 0");

		}

		mDeviceNameEditText.setText(deviceName);
		mUserNameEditText.setText(userName);
		mPasswordEditText.setText(PassWord);
		mChannelCountEditText.setText(ChannlCount);
		mRegTypeTextView.setText(getRegisterString(regMode));
		mStartLiveButton.setVisibility(View.VISIBLE);

	}

	/**
	 * starting RealPlayActivity
	 */
	@Override
	protected void gotoRealPlay() {
		Intent intent = new Intent();
		intent.setClass(DeviceViewActivity.this, RealPlayActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * goes back to DeviceListActivity
	 */
	protected void gotoDeviceList() {
		Intent intent = new Intent();
		intent.setClass(DeviceViewActivity.this, DeviceListActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void setListener() {

		mLeftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				gotoDeviceList();
			}
		});

		mRightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent();
				// The value 2 is passed to DeviceEditActivity under device_action_key.
				intent.putExtra("device_action_key", 2);
				intent.setClass(DeviceViewActivity.this, DeviceEditActivity.class);
				startActivity(intent);
				finish();
			}
		});

		mStartLiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh task is made on each tap because an AsyncTask instance can execute only
				// once.
				OpenDeviceTask mOpenDeviceTask = new OpenDeviceTask();
				mOpenDeviceTask.execute();

			}
		});

	}

	/**
	 * Channel count 4 saves this device as the last one and opens live viewing; count 0 still
	 * replaces globalDevices but stays on this screen. The count is given to SurveillanceDevice
	 * twice, beside the array from firstChannels.
	 */
	public void Login(DeviceInfo deviceInfo) {
		String devicename = deviceInfo.getmDeviceName();
		String deviceAddr = deviceInfo.getmDeviceIpAddress();
		String devicePort = deviceInfo.getPort();
		String userName = deviceInfo.getUserName();
		String PassWord = deviceInfo.getPassword();
		String deviceUID = deviceInfo.getDeviceUid();
		int deviceID = deviceInfo.getmDeviceID();
		int deviceChannlCount = deviceInfo.getChannelCount();
		int RegMode = deviceInfo.getRegMode();

		Log.d(TAG, "devicename=" + devicename);
		Log.d(TAG, "deviceAddr=" + deviceAddr);
		Log.d(TAG, "devicePort=" + devicePort);
		Log.d(TAG, "userName=" + userName);
		Log.d(TAG, "deviceUID=" + deviceUID);
		Log.d(TAG, "deviceChannlCount=" + deviceChannlCount);

		int[] channels = firstChannels(deviceChannlCount);
		SurveillanceDevice sd = new SurveillanceDevice(deviceID, devicename,
				deviceAddr, devicePort, userName, PassWord, deviceUID,
				deviceChannlCount, channels, deviceChannlCount, RegMode);
		List<SurveillanceDevice> li = new ArrayList<SurveillanceDevice>();
		li.add(sd);

		GlobalVariable.globalDevices = li;

		if (deviceChannlCount != 0) {
			savedLastDevice(deviceInfo);
			gotoRealPlay();
		}

	}

	/**
	 * ret is a field so that onPostExecute can read it; it holds the same value as the result
	 * argument.
	 */
	protected class OpenDeviceTask extends AsyncTask<String, String, Integer> {
		int ret;

		/**
		 * onPreExecute 事件响应前的操作
		 */
		@Override
		protected void onPreExecute() {
			// 此方法在主线程执行，任务执行前将被调用
			Log.i(TAG, "onPreExecute() called");
			mProgressBar.setVisibility(View.VISIBLE);
			mChannelCountEditText.setText(R.string.checking);
			mLeftButton.setEnabled(false);
			mRightButton.setEnabled(false);
		}

		@Override
		protected Integer doInBackground(String... arg0) {

			Log.i(TAG, "doInBackground(Params... params) called");

			boolean waiting = true;

			String host = mDeviceInfo.getmDeviceIpAddress();

			String port = mDeviceInfo.getPort();

			String admin = mDeviceInfo.getUserName();

			String pass = mDeviceInfo.getPassword();

			int num = mDeviceInfo.getmDeviceID();

			String deviceUID = mDeviceInfo.getDeviceUid();

			int regMode = mDeviceInfo.getRegMode();

			ret = -1;

			// wait until no start thread is running and the device is closed
			while (waiting) {
				if (!GlobalVariable.isStartThreadRunning
						&& GlobalVariable.isCloseDevice) {

					if (regMode == 0) {

						ret = Live.nativeOpenDevice(host, port, admin, pass,
								num, regMode);

						if (ret != -1) {

							Log.i(TAG, "Open the device success! chanNum=" + ret);

							mDeviceInfo.setChannelCount(ret);

						} else {

							Log.i(TAG, "Open the device fail!");
							mDeviceInfo.setChannelCount(0);
						}

					} else if (regMode == 1) {

						ret = Live.nativeOpenDevice(deviceUID, port, admin,
								pass, num, regMode);

						if (ret != -1) {

							Log.i(TAG,
									"Save the device  and Open the device success! chanNum="
											+ ret);

							mDeviceInfo.setChannelCount(ret);

						} else {

							Log.i(TAG, "Open the device fail!");
							mDeviceInfo.setChannelCount(0);
						}

					}

					waiting = false;
				}
			}

			// Closes the device by ID after every probe, success or not; only the channel count is
			// kept.
			Live.nativeCloseDevice(num);
			return ret;
		}

		/**
		 * onPostExecute 方法用于在执行完后台任务后更新 UI
		 */
		@Override
		protected void onPostExecute(Integer result) {
			Log.i(TAG, "onPostExecute(Result result) called");

			// -1 means the open failed. Any other value is the channel count written into
			// mDeviceInfo, so Login sees it; a count of 0 shows 0 and stays on this screen.
			if (ret != -1) {
				mChannelCountEditText.setText(String.valueOf(ret));
				Login(mDeviceInfo);
			} else {
				mChannelCountEditText.setText(R.string.connection_failed);
			}

			mLeftButton.setEnabled(true);
			mRightButton.setEnabled(true);
			mProgressBar.setVisibility(View.GONE);
		}

		/**
		 * onCancelled 方法用于在取消执行中的任务时更改 UI
		 */
		@Override
		protected void onCancelled() {
			// Restores the buttons and progress bar like onPostExecute, but leaves the channel
			// field showing the checking text.
			Log.i(TAG, "onCancelled() called");
			mLeftButton.setEnabled(true);
			mRightButton.setEnabled(true);
			mProgressBar.setVisibility(View.GONE);
		}

	}

}
