/*
 * Keeps one shared set of device-side objects for the whole app, reached through getInstance. The
 * device manager is created on first request. The list adapter and database engine exist only once
 * setDeviceListAdapter or initDB has run. Until then getDeviceListAdapter logs an error and
 * returns null, and getDbEngine returns null.
 */
package com.elvoro.streamview.global;

import android.content.Context;
import android.util.Log;

import com.elvoro.streamview.database.DBEngine;
import com.elvoro.streamview.devicemanager.DeviceInfo;
import com.elvoro.streamview.devicemanager.DeviceListAdapter;
import com.elvoro.streamview.devicemanager.DeviceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GlobalAppManager
{
	private String 						TAG = "GlobalAppManager";
	private static GlobalAppManager 	singleton;
	private DeviceManager 		mDeviceManager;
	private DeviceListAdapter 			mDeviceListAdapter;
	private DBEngine 					mDBEngine;
	
	private ArrayList<DeviceInfo> 		mDeviceList = new ArrayList<DeviceInfo>();
	private List<HashMap<String,DeviceInfo>> mList = new ArrayList<HashMap<String,DeviceInfo>>(); 
	private GlobalAppManager()
	{
		
	}
	
	/**
	 * Creates the single instance on the first call; every later call returns that same object.
	 */
	public static GlobalAppManager getInstance()
	{
		if (singleton == null)
		{
			singleton = new GlobalAppManager();
		}
		return singleton;
	}
	
	public DeviceManager getDeviceManager()
	{
		if (mDeviceManager == null)
		{
			mDeviceManager = new DeviceManager();
		}
		return mDeviceManager;
	}
	
	public  DeviceListAdapter getDeviceListAdapter() {
		if (mDeviceListAdapter == null){
			Log.e(TAG, "mDeviceListAdapter is null");
		}
		return mDeviceListAdapter;
	}
	
	public  void setDeviceListAdapter(DeviceListAdapter mDeviceListAdapter)
	{
		this.mDeviceListAdapter = mDeviceListAdapter;
	}
	
	public DBEngine getDbEngine()
	{
		return mDBEngine;
	}
	
	public ArrayList<DeviceInfo> getDeviceList()
	{
		return mDeviceList;
	}
	/**
	 * Replaces the stored reference without copying, so a list fetched earlier through
	 * getDeviceList no longer reflects what this manager holds.
	 */
	public void setDeviceList(ArrayList<DeviceInfo> devArrayList) 
	{
		mDeviceList = devArrayList;
	}
	
	/**
	 * Builds the engine from the given context and opens it at once, so getDbEngine is usable
	 * right after this returns.
	 */
	public void initDB(Context mContext)
	{
		mDBEngine = new DBEngine(mContext);
		mDBEngine.openDB();
	}
}
