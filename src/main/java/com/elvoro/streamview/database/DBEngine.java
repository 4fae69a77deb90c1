/*
 * Keeps the device table behind a database that opens on first use. Each public operation calls
 * openIfClosed. On first use that builds a DatabaseHelper, takes a writable SQLiteDatabase from it
 * and wraps that in a DeviceInfoAdapter. The call then goes to that adapter. mIsDbOpened records
 * whether that helper, database and adapter are live.
 */
package com.elvoro.streamview.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elvoro.streamview.devicemanager.DeviceInfo;

import java.util.ArrayList;

public class DBEngine
{
	public static final String TAG = "DBEngine";
	
	private SQLiteDatabase mDB;
	
	private DatabaseHelper mDatabaseHelper;
	
	private Context mContext;
	
	private DeviceInfoAdapter mDeviceInfoAdapter;
	
	private boolean mIsDbOpened = false;
	
	public DBEngine(Context context)
	{
		mContext = context;
	}
	
	public boolean isDBOpened()
	{
		return mIsDbOpened;
	}
	
	public void setDBOpened(boolean flag)
	{
		mIsDbOpened = flag;
	}
	
	private void openIfClosed()
	{
		if(!isDBOpened())
		{
			openDB();
		}
	}
	
	/**
	 * Returns the new row id, or -1 when the argument is null or the insert fails. On success the
	 * id is also written back into the passed DeviceInfo, so later updates and removals can target
	 * that row.
	 */
	public int addDevice(DeviceInfo mDeviceInfo)
	{
		int result = -1;
		openIfClosed();
		if(mDeviceInfo == null)
		{
			result = -1;
			Log.e(TAG, "addDevice mDeviceInfo is null !!!");
		}
		else
		{
			result = mDeviceInfoAdapter.addDevice(mDeviceInfo);
			if(-1 == result)
			{
				Log.e(TAG, "mDeviceInfoAdapter.addDevice fail !!!");
			}
			else
			{
				mDeviceInfo.setmDeviceID(result);
			}
		}
		return result;
	}
	
	public void closeDB()
	{
		if(isDBOpened())
		{
			mDatabaseHelper.close();
			setDBOpened(false);
			Log.i(TAG, "closeDB()---------->>>>>>>>>>>>>>>>>>>");
		}
	}

	public void getDeviceList(ArrayList<DeviceInfo> deviceList)
	{
		openIfClosed();
		
		mDeviceInfoAdapter.getDeviceList(deviceList);
	}
	
	/**
	 * Calling this while open first closes the old helper, so reopening puts in a fresh helper,
	 * database and adapter. The adapter is rebuilt because it keeps the database handle it was
	 * given.
	 */
	public boolean openDB()
	{
		if(isDBOpened())
		{
			closeDB();
		}
		mDatabaseHelper = new DatabaseHelper(mContext);
		mDB = mDatabaseHelper.getWritableDatabase();
		setDBOpened(true);
		
		mDeviceInfoAdapter = new DeviceInfoAdapter(mDB);
		Log.i(TAG, "openDB()---------->>>>>>>>>>>>>>>>>>>");
		return true;
	}

	/**
	 * The adapter's own boolean is not consulted, so true comes back whenever the delete call
	 * returns. The database is closed afterwards, and the next call reopens it through
	 * openIfClosed.
	 */
	public boolean removeDevice(int deviceID)
	{
		boolean result = false;
		openIfClosed();
		mDeviceInfoAdapter.removeDevice(deviceID);
		result = true;
		
		closeDB();
		return result;
	}

	public boolean updateDevice(DeviceInfo mDeviceInfo, int deviceId)
	{
		openIfClosed();
		boolean result = mDeviceInfoAdapter.updateDevice(mDeviceInfo, deviceId);
		Log.e(TAG, "mdevice update " + result);
		return result;
	}	
    
}
