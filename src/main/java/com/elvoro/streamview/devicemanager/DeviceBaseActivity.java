/*
 * Base activity for device screens. It shares an edit target and two flags among all its
 * instances, and keeps the most recently opened device in a private preferences file.
 * savedLastDevice writes each field of a DeviceInfo plus a marker flag. getLastDevice reads them
 * back; only when the marker is set does it build a one-element SurveillanceDevice list, taking
 * the channel selection from firstChannels, and install it as GlobalVariable.globalDevices.
 * Because the shared fields are static, a value set in one screen is seen by the next until the
 * process ends.
 */
package com.elvoro.streamview.devicemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.elvoro.streamview.component.BaseActivity;
import com.elvoro.streamview.global.GlobalVariable;
import com.elvoro.streamview.info.SurveillanceDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceBaseActivity extends BaseActivity
{

	private final static String TAG = "DeviceBaseActivity";

	/**
	 * Static, so the device set for editing by one activity instance is still returned after that
	 * activity finishes and another device screen opens. It is null until setEditDevice is called.
	 */
	private static DeviceInfo mEditDevice = null;

	public static String PREFERENCE_FILE_DEVICE_MANAGER = "device_manager";
	public static String PREFERENCE_KEY_DEVICE_ID = "device_id";
	public static String PREFERENCE_KEY_DEVICE_NAME = "device_name";
	public static String PREFERENCE_KEY_DEVICE_IP_ADDRESS = "device_ipaddress";
	public static String PREFERENCE_KEY_DEVICE_PORT = "device_port";
	public static String PREFERENCE_KEY_DEVICE_SUERNAME = "device_username";
	public static String PREFERENCE_KEY_DEVICE_PASSWORD = "device_password";
	public static String PREFERENCE_KEY_DEVICE_UID = "device_uid";
	public static String PREFERENCE_KEY_DEVICE_CHANNEL_NUMBER = "device_channelnum";
	public static String PREFERENCE_KEY_DEVICE_CHANNEL_COUNT = "device_channelcount";
	public static String PREFERENCE_KEY_IS_ADDDEVICE = "adddevice";

	/**
	 * LAST_TIME_DEVICE_MANAGER names the preferences file, and the rest are keys inside it.
	 * savedLastDevice and getLastDevice must use the same key for each field, or the stored value
	 * comes back as its default.
	 */
	public static String LAST_TIME_DEVICE_MANAGER = "last_time_device_manager";
	public static String LAST_TIME_DEVICE_NAME = "last_time_device_name";
	public static String LAST_TIME_DEVICE_IP_ADDRESS = "last_time_device_ipaddress";
	public static String LAST_TIME_DEVICE_PORT = "last_time_device_port";
	public static String LAST_TIME_DEVICE_SUERNAME = "last_time_device_username";
	public static String LAST_TIME_DEVICE_PASSWORD = "last_time_device_password";
	public static String LAST_TIME_DEVICE_UID = "last_time_device_uid";
	public static String LAST_TIME_DEVICE_CHANNEL_NUMBER = "last_time_device_channelnum";
	public static String LAST_TIME_DEVICE_CHANNEL_COUNT = "last_time_device_channelcount";
	public static String LAST_TIME_DEVICE_ID = "last_time_device_id";
	public static String LAST_TIME_IS_OPENDEVICE = "last_time_open_device";
	public static String LAST_TIME_DEVICE_MODE = "last_time_device_mode";


	/**
	 * Both flags are static and start true, and they keep whatever value was last set until the
	 * process restarts.
	 */
	private static boolean mIsNewDevice = true;
	private static boolean mIsFirstEditeDevice = true;

	public DeviceInfo getEditDevice()
	{
		return mEditDevice;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	public void setEditDevice(DeviceInfo edit)
	{
		mEditDevice = edit;
	}

	public boolean isNewDevice()
	{
		return mIsNewDevice;
	}

	public void setIsNewDevice(boolean isNew)
	{
		mIsNewDevice = isNew;
	}

	public static boolean isFirstEditeDevice()
	{
		return mIsFirstEditeDevice;
	}

	public static void setIsFirstEditeDevice(boolean mIsFirstEditeDevice)
	{
		DeviceBaseActivity.mIsFirstEditeDevice = mIsFirstEditeDevice;
	}

	/**
	 * Channels are numbered from 1, and at most MAX_CHANNEL_COUNT slots are filled. A count of 4
	 * gives {1,2,3,4,0,...,0}, and a count of 20 fills 1 to 16. Unused slots stay 0.
	 */
	protected static int[] firstChannels(int channelCount)
	{
		// A count of 0 or less leaves every slot 0.
		int[] channels = new int[GlobalVariable.MAX_CHANNEL_COUNT];
		for (int i = 1; i <= channelCount && i <= channels.length; i++)
			channels[i - 1] = i;
		return channels;
	}

	/**
	 * Writes each field and sets the open marker, and that marker is what lets getLastDevice
	 * restore the device. commit writes synchronously, and the port is kept as the string the
	 * device holds.
	 */
	public void savedLastDevice(DeviceInfo mDeviceInfo)
	{
		SharedPreferences sp = getSharedPreferences(LAST_TIME_DEVICE_MANAGER,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(LAST_TIME_DEVICE_NAME, mDeviceInfo.getmDeviceName());
		editor.putString(LAST_TIME_DEVICE_IP_ADDRESS, mDeviceInfo.getmDeviceIpAddress());
		editor.putString(LAST_TIME_DEVICE_PORT, mDeviceInfo.getPort());
		editor.putString(LAST_TIME_DEVICE_SUERNAME, mDeviceInfo.getUserName());
		editor.putString(LAST_TIME_DEVICE_PASSWORD, mDeviceInfo.getPassword());
		editor.putString(LAST_TIME_DEVICE_UID, mDeviceInfo.getDeviceUid());
		editor.putInt(LAST_TIME_DEVICE_CHANNEL_COUNT, mDeviceInfo.getChannelCount());
		editor.putInt(LAST_TIME_DEVICE_ID, mDeviceInfo.getmDeviceID());
		editor.putInt(LAST_TIME_DEVICE_MODE, mDeviceInfo.getRegMode());
		editor.putBoolean(LAST_TIME_IS_OPENDEVICE, true);
		editor.commit();
		Log.i(TAG, "savedLastDevice  is excuted !!!!");
	}

	/**
	 * Missing keys fall back to "" or 0. Nothing is returned: the restored device takes effect
	 * only through GlobalVariable.globalDevices. On a fresh install the marker is false, so the
	 * global list is left as it was.
	 */
	public void getLastDevice()
	{
		DeviceInfo mDeviceInfo = new DeviceInfo();

		SharedPreferences sp = getSharedPreferences(
				LAST_TIME_DEVICE_MANAGER, Context.MODE_PRIVATE);

		mDeviceInfo.setmDeviceName(sp.getString(LAST_TIME_DEVICE_NAME, ""));
		mDeviceInfo.setmDeviceIpAddress(sp.getString(LAST_TIME_DEVICE_IP_ADDRESS, ""));
		mDeviceInfo.setPort(sp.getString(LAST_TIME_DEVICE_PORT, ""));
		mDeviceInfo.setUserName(sp.getString(LAST_TIME_DEVICE_SUERNAME, ""));
		mDeviceInfo.setPassword(sp.getString(LAST_TIME_DEVICE_PASSWORD, ""));
		mDeviceInfo.setDeviceUid(sp.getString(LAST_TIME_DEVICE_UID, ""));
		mDeviceInfo.setChannelCount(sp.getInt(LAST_TIME_DEVICE_CHANNEL_COUNT, 0));
		mDeviceInfo.setmDeviceID(sp.getInt(LAST_TIME_DEVICE_ID, 0));
		mDeviceInfo.setRegMode(sp.getInt(LAST_TIME_DEVICE_MODE, 0));

		String deviceName = mDeviceInfo.getmDeviceName();
		String deviceAddr = mDeviceInfo.getmDeviceIpAddress();
		String devicePort = mDeviceInfo.getPort();
		String userName = mDeviceInfo.getUserName();
		String PassWord = mDeviceInfo.getPassword();
		String deviceUID = mDeviceInfo.getDeviceUid();
		int deviceID = mDeviceInfo.getmDeviceID();
		int deviceChannlCount = mDeviceInfo.getChannelCount();
		int  RegMode = mDeviceInfo.getRegMode();
		
		// The marker tells a saved device apart from the empty defaults above; savedLastDevice
		// sets it to true.
		boolean isHaveLastTimeDevice = sp.getBoolean(LAST_TIME_IS_OPENDEVICE, false);
		
		Log.i(TAG, "getLastDevice deviceName is : " + deviceName);
		Log.i(TAG, "getLastDevice deviceAddr is : " + deviceAddr);
		Log.i(TAG, "getLastDevice devicePort is : " + devicePort);
		Log.i(TAG, "getLastDevice userName is : " + userName);
		Log.i(TAG, "getLastDevice deviceID is : " + deviceID);
		Log.i(TAG, "getLastDevice deviceChannlCount is : " + deviceChannlCount);
		Log.e(TAG, "isHaveLastTimeDevice = " + isHaveLastTimeDevice);
		if(isHaveLastTimeDevice){
			//看摄像头所包含的通道数
			int[] selectChannel = firstChannels(deviceChannlCount);
			SurveillanceDevice mSurveillanceDevice = new SurveillanceDevice(deviceID,
					deviceName, deviceAddr, devicePort, userName, PassWord, deviceUID,  deviceChannlCount, selectChannel, deviceChannlCount, RegMode);
			List<SurveillanceDevice> mListData = new ArrayList<SurveillanceDevice>();
			mListData.add(mSurveillanceDevice);
			// Replaces the whole global list with this single device rather than adding to it.
			GlobalVariable.globalDevices = mListData;
			Log.i(TAG, "isHaveLastTimeDevice is true !!! ");
		}
	}
}
