/*
 * Keeps the device list held by GlobalAppManager and its database engine in step: it adds,
 * removes, updates and loads devices, checks for duplicates by IP address or UID, and probes a
 * device through the native Live layer to learn its channel count. addDevice writes to both the
 * database and the shared list. removeDevice and modifyDevice change only the database and leave
 * the list as it is. getDeviceList hands the shared list to the engine. isDeviceAvailable opens
 * and then closes the device, and leaves the result on the DeviceInfo it was given.
 */
package com.elvoro.streamview.devicemanager;

import android.util.Log;

import com.elvoro.streamview.api.Live;
import com.elvoro.streamview.global.GlobalAppManager;

import java.util.ArrayList;
import java.util.Iterator;

public class DeviceManager {

	public static final String TAG = "DeviceManager";

	/**
	 * Only set and read through setIsLogoutDevice and isLogoutDevice; nothing else in this class
	 * uses it.
	 */
	private boolean mIsLogoutDevice = false;

	public DeviceManager() {

	}

	/**
	 * Walks the shared list and asks the database to delete deviceID for each entry whose ID
	 * matches. No match means no database call, and two entries with the same ID trigger the
	 * delete twice. The list entries themselves are not removed.
	 */
	public void removeDevice(int deviceID) {

		ArrayList<DeviceInfo> mArrayList = GlobalAppManager.getInstance()
				.getDeviceList();

		Iterator<DeviceInfo> iterator = mArrayList.iterator();

		if (iterator != null) {

			while (iterator.hasNext()) {
				DeviceInfo mDeviceInfo = iterator.next();

				Log.i(TAG,
						"mDeviceInfo name is:" + mDeviceInfo.getmDeviceName());

				if (mDeviceInfo.getmDeviceID() == deviceID) {

					GlobalAppManager.getInstance().getDbEngine()
							.removeDevice(deviceID);

				}

			}

		} else {

			Log.e(TAG, "removeDevice the  iterator is null !!! ");

		}

	}

	/**
	 * Null input logs and returns false. Otherwise the device goes to the database first and is
	 * then appended to the shared list, and the method returns true.
	 */
	public boolean addDevice(DeviceInfo mDeviceInfo) {

		boolean isSuccess = false;

		if (mDeviceInfo == null) {

			Log.e(TAG, "addDevice mDeviceInfo is null !!!");

		} else {

			GlobalAppManager.getInstance().getDbEngine().addDevice(mDeviceInfo);

			GlobalAppManager.getInstance().getDeviceList().add(mDeviceInfo);

			isSuccess = true;

		}

		return isSuccess;

	}

	/**
	 * Returns the engine's update result for the row keyed by deviceId, or false for null info;
	 * the shared list is not touched.
	 */
	public boolean modifyDevice(DeviceInfo mDeviceInfo, int deviceId) {
		boolean isSuccess = false;

		if (mDeviceInfo == null) {

			Log.e(TAG, "modifyDevice mDeviceInfo is null !!!");

		} else {

			isSuccess = GlobalAppManager.getInstance().getDbEngine()
					.updateDevice(mDeviceInfo, deviceId);

		}
		return isSuccess;
	}

	/**
	 * Returns nothing: it passes the shared list object itself to the engine's getDeviceList, so
	 * anything loaded ends up in the list read from GlobalAppManager.
	 */
	public void getDeviceList() {

		ArrayList<DeviceInfo> db_deviceList = GlobalAppManager.getInstance()
				.getDeviceList();
		GlobalAppManager.getInstance().getDbEngine()
				.getDeviceList(db_deviceList);

	}

	/**
	 * True when some listed device has the same IP address as the argument and that address is
	 * non-empty. The scan stops at the first match, and an empty list gives false.
	 */
	public boolean isDeviceExist(DeviceInfo mDeviceInfo) {

		boolean isDeviceExist = false;

		Log.i(TAG,
				"mDeviceInfo device Ip address is:"
						+ mDeviceInfo.getmDeviceIpAddress());

		Iterator<DeviceInfo> iterator = GlobalAppManager.getInstance()
				.getDeviceList().iterator();

		if (iterator == null) {
			Log.e(TAG,
					"isDeviceExist--->>>GlobalAppManager.getInstance().getDeviceList().iterator() is null");
		}

		while (iterator.hasNext()) {

			DeviceInfo localDeviceInfo = iterator.next();

			Log.i(TAG,
					"localDeviceInfo device Ip address is:"
							+ localDeviceInfo.getmDeviceIpAddress());

			// The empty-string check keeps two devices that both have a blank address from
			// counting as duplicates.
			if (localDeviceInfo.getmDeviceIpAddress().equals(
					mDeviceInfo.getmDeviceIpAddress())
					&& !localDeviceInfo.getmDeviceIpAddress().equals("")) {

				isDeviceExist = true;

				Log.e(TAG,
						"localDeviceInfo.getmDeviceIpAddress().equals(mDeviceInfo.getmDeviceIpAddress()");

				break;
			}
		}

		return isDeviceExist;

	}

	/**
	 * Same scan as isDeviceExist, but it compares UIDs instead; a blank UID never matches.
	 */
	public boolean deviceUIDExist(DeviceInfo mDeviceInfo) {

		boolean isDeviceExist = false;

		Iterator<DeviceInfo> iterator = GlobalAppManager.getInstance()
				.getDeviceList().iterator();

		if (iterator == null) {
			Log.e(TAG,
					"deviceNameExist-->>GlobalAppManager.getInstance().getDeviceList().iterator() is null");
		}
		while (iterator.hasNext()) {

			DeviceInfo localDeviceInfo = iterator.next();

			Log.i(TAG,
					"localDeviceInfo device name is:"
							+ localDeviceInfo.getmDeviceName());

			if (localDeviceInfo.getDeviceUid().equals(
					mDeviceInfo.getDeviceUid())
					&& !localDeviceInfo.getDeviceUid().equals("")) {

				isDeviceExist = true;

				Log.e(TAG,
						"localDeviceInfo.getmDeviceUID() == mDeviceInfo.getmDeviceUID()");

				break;
			}
		}

		return isDeviceExist;
	}

	/**
	 * Mode 0 opens by IP address and mode 1 by UID, both with the same port, credentials and
	 * device ID; any other mode skips the open. The native result is taken as the channel count,
	 * with -1 stored as 0: a return of 4 gives count 4, a return of -1 gives 0. The device is
	 * always closed by ID and true is always returned, so callers read the outcome from
	 * getChannelCount.
	 */
	public boolean isDeviceAvailable(DeviceInfo mDeviceInfo) {
		int ret = -1;

		String host = mDeviceInfo.getmDeviceIpAddress();

		String port = mDeviceInfo.getPort();

		String admin = mDeviceInfo.getUserName();

		String pass = mDeviceInfo.getPassword();

		String deviceUID = mDeviceInfo.getDeviceUid();

		int regMode = mDeviceInfo.getRegMode();

		int num = mDeviceInfo.getmDeviceID();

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

			ret = Live.nativeOpenDevice(deviceUID, port, admin, pass, num,
					regMode);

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

		Live.nativeCloseDevice(num);
		return true;
	}

	public void setIsLogoutDevice(boolean mBoolean) {

		mIsLogoutDevice = mBoolean;

	}

	public boolean isLogoutDevice() {

		return mIsLogoutDevice;

	}

}
