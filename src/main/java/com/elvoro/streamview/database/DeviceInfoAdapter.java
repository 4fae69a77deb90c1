/*
 * Converts DeviceInfo objects to and from rows of the device table, using a database handle it is
 * given and never opens or closes. getDeviceDbValues turns a DeviceInfo into ContentValues for
 * both insert and update. Rows are read back by fixed column position into new DeviceInfo objects.
 * Rows are addressed by the _id primary key. The write and read methods log failures and signal
 * them with -1 or false.
 */
package com.elvoro.streamview.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.elvoro.streamview.devicemanager.DeviceInfo;
import com.elvoro.streamview.global.GlobalAppManager;

import java.util.ArrayList;

public class DeviceInfoAdapter
{

	public static final String TABLE_NAME = "deviceinfo";
	/**
	 * These column names are shared with the CREATE statement in DatabaseHelper. The key column
	 * there is the literal _id.
	 */
	public static final String DEVICEID = "nDeviceID";
	public static final String DEVICENAME = "nDeviceName";
	public static final String DEVICEADDR = "nDeviceAddr";
	public static final String DEVICEPORT = "nDevicePort";
	public static final String DEVICEUID = "nDeviceUid";
	public static final String DEVICELOGNAME = "nDeviceLoginName";
	public static final String DEVICEPASSWORD = "nDevicePassWord";
	public static final String CHANNELCOUNT = "nChannelCount";
	public static final String REGMODE = "nRegMode";
	private static final String TAG = "DeviceInfoAdapter";

	/**
	 * Cursor positions for a query of all columns, matching the column order of the CREATE
	 * statement. DEVICE_INFO_ITEM is the column count, 9.
	 */
	public static final int DEVICE_ID = 0;
	public static final int DEVICE_NAME = 1;
	public static final int DEVICE_ADDRESS = 2;
	public static final int DEVICE_PORT = 3;
	public static final int DEVICE_UID = 4;
	public static final int DEVICE_LOGIN_NAME = 5;
	public static final int DEVICE_LOGIN_PASSWORD = 6;
	public static final int DEVICE_CHANNEL_COUNT = 7;
	public static final int REG_MODE = 8;
	public static final int DEVICE_INFO_ITEM = 9;

	private final String[] mTableHeader = new String[DEVICE_INFO_ITEM];

	private SQLiteDatabase mDb;

	public DeviceInfoAdapter(SQLiteDatabase db)
	{
		mDb = db;
	}

	/**
	 * Fills every column except _id, so inserts let SQLite assign the key and updates leave it
	 * unchanged. The port string goes through Integer.valueOf, so it must be a decimal number such
	 * as "8000". It lands in a text column and is read back as the string "8000".
	 */
	private ContentValues getDeviceDbValues(DeviceInfo mDeviceInfo)
	{
		ContentValues mContentValues = new ContentValues();
		mContentValues.put(DeviceInfoAdapter.DEVICENAME,
				mDeviceInfo.getmDeviceName());
		mContentValues.put(DeviceInfoAdapter.DEVICEADDR,
				mDeviceInfo.getmDeviceIpAddress());
		mContentValues.put(DeviceInfoAdapter.DEVICEPORT, Integer.valueOf(mDeviceInfo.getPort()));
		mContentValues.put(DeviceInfoAdapter.DEVICELOGNAME,
				mDeviceInfo.getUserName());
		mContentValues.put(DeviceInfoAdapter.DEVICEPASSWORD,
				mDeviceInfo.getPassword());
		mContentValues.put(DeviceInfoAdapter.CHANNELCOUNT,
				mDeviceInfo.getChannelCount());
		mContentValues.put(DeviceInfoAdapter.DEVICEUID,
				mDeviceInfo.getDeviceUid());
		mContentValues.put(DeviceInfoAdapter.REGMODE, mDeviceInfo.getRegMode());

		return mContentValues;
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert narrowed to int. The result is -1 when insert
	 * reports failure or throws.
	 */
	public int addDevice(DeviceInfo mDeviceInfo)
	{
		ContentValues mContentValues = getDeviceDbValues(mDeviceInfo);
		int rowId = -1;

		try
		{
			rowId = (int) mDb
					.insert(DeviceInfoAdapter.TABLE_NAME, null, mContentValues);
		}
		catch(Exception mException)
		{
			Log.e(TAG, "addDevice():  " + mException.toString());
		}
		return rowId;
	}

	/**
	 * Empties the list first, then adds one DeviceInfo per row, so on success it holds exactly the
	 * table's rows. That same list object is then passed to GlobalAppManager. Returns false if the
	 * query yields no cursor or raises SQLiteException.
	 */
	public boolean getDeviceList(ArrayList<DeviceInfo> mDeviceInfoList)
	{
		boolean result = true;
		mDeviceInfoList.clear();

		try
		{
			Cursor mCursor = mDb.query(TABLE_NAME, null, null, null, null, null, null);
			if(null == mCursor)
			{
				result = false;
				Log.e(TAG, "Query device info failed");
				return result;
			}

			if(mCursor.moveToFirst())
			{
				do
				{
					DeviceInfo mDeviceInfo = new DeviceInfo();
					// index starts at DEVICE_ID and advances once per read. So column 0 is _id,
					// column 3 is the port read as text, and columns 7 and 8 are the integers.
					int index = DEVICE_ID;
					int nDeviceID = mCursor.getInt(index++);
					String nDeviceName = mCursor.getString(index++);
					String nDeviceAddr = mCursor.getString(index++);
					String nDevicePort = mCursor.getString(index++);
					String nDeviceUid = mCursor.getString(index++);
					String nDeviceLoginName = mCursor.getString(index++);
					String nDevicePassWord = mCursor.getString(index++);
					int nChannelCount = mCursor.getInt(index++);
					int nRegMode = mCursor.getInt(index++);

					mDeviceInfo.setmDeviceID(nDeviceID);
					mDeviceInfo.setmDeviceName(nDeviceName);
					mDeviceInfo.setmDeviceIpAddress(nDeviceAddr);
					mDeviceInfo.setPort(nDevicePort);
					mDeviceInfo.setDeviceUid(nDeviceUid);
					mDeviceInfo.setUserName(nDeviceLoginName);
					mDeviceInfo.setPassword(nDevicePassWord);
					mDeviceInfo.setChannelCount(nChannelCount);
					mDeviceInfo.setRegMode(nRegMode);

					mDeviceInfoList.add(mDeviceInfo);

					Log.i(TAG, "the getDeviceList "+"mDeviceName:" + mDeviceInfo.getmDeviceName());
					
				} while(mCursor.moveToNext());
			}
			mCursor.close();
			GlobalAppManager.getInstance().setDeviceList(mDeviceInfoList);
		}
		catch(SQLiteException mSQLiteException)
		{
			result = false;
			Log.e(TAG,
					"Query device info failed: "
							+ mSQLiteException.toString());
		}
		return result;
	}

	/**
	 * Deletes by _id, bound as a query parameter. An id that matches no row deletes zero rows and
	 * still returns true.
	 */
	public boolean removeDevice(int deviceId)
	{
		boolean result = false;
		String where = "_id=?";
		String[] whereValue = { String.valueOf(deviceId) };
		try
		{
			int ret = mDb.delete(TABLE_NAME, where, whereValue);
			if(ret <= -1)
			{
				Log.e(TAG, "removeDevice fail !!!!!!");
			}
			else
			{
				result = true;
			}
		}
		catch(Exception mException)
		{
			Log.e(TAG, "removeDevice(): " + mException.toString());
			result = false;
		}
		return result;
	}

	/**
	 * Overwrites every non-key column of the row with this _id using the values from device.
	 * Returns true only when at least one row changed, so an unknown id gives false.
	 */
	public boolean updateDevice(DeviceInfo device, int deviceId)
	{
		boolean result = false;

		ContentValues values = getDeviceDbValues(device);

		try
        {
            String where = "_id=?";
            String whereVal = Integer.toString(deviceId);
            int ret = mDb.update(TABLE_NAME, values, where,
                    new String[] { whereVal });
            if (ret > 0)
            	result = true;
        }
        catch (Exception mException)
        {
            Log.e(TAG, "updateDevice(): " + mException.toString());
            result = false;
        }

		return result;
	}

}
