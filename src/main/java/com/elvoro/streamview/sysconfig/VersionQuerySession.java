/*
 * Holds an Android ID and package name and guards a version query with a callback and a busy flag.
 * startQueryVersionInfo rejects a null callback, returns true while a query is marked busy, and
 * otherwise stores the callback and returns queryPackage's result.
 */
package com.elvoro.streamview.sysconfig;

public class VersionQuerySession {
	private static final String TAG = "VersionQuerySession";
	public static final int QUERY_SUCCEED = 0;
	public static final int QUERY_FAILED = -1;
	public interface QueryVersionCallback{
		void onQueryVersionResult(int resultCode,AppVersionInfo versionInfo);
	}
	private String mAndroidID = null;
	private String mPackageName = null;
	private QueryVersionCallback mCallback = null;
	private boolean mIsQuerying = false;
	public VersionQuerySession(String androidId,String packageName)
	{
		mAndroidID = androidId;
		mPackageName = packageName;
	}
	private boolean queryPackage()
	{
		boolean ret = true;
		return ret;
	}
	void cancelQueryVersionInfo()
	{
		// Clearing both fields lets a later start accept a new callback.
		mCallback = null;
		mIsQuerying = false;
	}
	boolean startQueryVersionInfo(QueryVersionCallback callback)
	{
		boolean ret = false;
		if(callback == null){
			return ret;
		}
		if(mIsQuerying){
			return true;
		}
		mCallback = callback;
		ret = queryPackage();
		return ret;
	}
}
