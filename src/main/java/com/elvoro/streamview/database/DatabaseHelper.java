/*
 * Creates and migrates the SQLite file that holds the device table. onCreate builds the table.
 * onUpgrade runs when the stored schema version is lower than the one passed to the constructor.
 * It reads every row through a DeviceInfoAdapter, drops and recreates the table, then inserts the
 * saved rows again.
 */
package com.elvoro.streamview.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elvoro.streamview.devicemanager.DeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class DatabaseHelper extends SQLiteOpenHelper
{

	
	public final String TAG = "DatabaseHelper";
	
	public DatabaseHelper(Context context)
	{
		// Database file name and schema version 1. Raising this version is what makes existing
		// databases go through onUpgrade.
		super(context,"swann_ver1.db", null, 1);
	}
	
	private boolean createDeviceTable(SQLiteDatabase db)
	{
		boolean ret = true;
		try
		{
			// The column order here fixes the cursor positions that
			// DeviceInfoAdapter.getDeviceList reads: _id at 0, the name at 1, and so on up to the
			// reg mode at 8.
			db.execSQL("CREATE TABLE " + DeviceInfoAdapter.TABLE_NAME + " ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ DeviceInfoAdapter.DEVICENAME + " text not null, "
					+ DeviceInfoAdapter.DEVICEADDR + " text , "
					+ DeviceInfoAdapter.DEVICEPORT + " text, "
					+ DeviceInfoAdapter.DEVICEUID + " text ,"
					+ DeviceInfoAdapter.DEVICELOGNAME + " text, "
					+ DeviceInfoAdapter.DEVICEPASSWORD + " text, "
					+ DeviceInfoAdapter.CHANNELCOUNT + " INTEGER, "
					+ DeviceInfoAdapter.REGMODE + " INTEGER );");
		}
		catch(Exception e)
		{
			Log.e(TAG, e.toString());
			ret = false;
		}
		return ret;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Log.i(TAG, "openDb onCreate");
		// The boolean result is ignored, so a failed CREATE shows only in the log.
		createDeviceTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
        DeviceInfoAdapter mDeviceInfoAdapter = new DeviceInfoAdapter(db);
        
        ArrayList<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
        // Reading through the adapter also hands this list to GlobalAppManager, as getDeviceList
        // always does on success.
        mDeviceInfoAdapter.getDeviceList(deviceList);
        
		// This table name must stay equal to DeviceInfoAdapter.TABLE_NAME. The rows are read
		// above, before the table is dropped and recreated, and are added back below.
		db.execSQL("DROP TABLE IF EXISTS deviceinfo;");
        onCreate(db);
        
        Iterator<DeviceInfo> iterator = deviceList.iterator();
        while(iterator.hasNext())
        {
        	DeviceInfo mDeviceInfo = iterator.next();
        	// The inserted values carry no _id, so each restored row gets a newly assigned id,
        	// which need not match the one it had before.
        	mDeviceInfoAdapter.addDevice(mDeviceInfo);
        }
	}

}
