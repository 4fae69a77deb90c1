/*
 * An Application subclass that registers itself as a static singleton in onCreate and then serves
 * as a shared store. It holds layout measurements, panel-open flags, a Handler, a device list, a
 * live channel count and a storage path. Every value is only what a setter last stored; until then
 * numbers read 0, flags false and objects null. It also tracks activities added through
 * addActivity, so that exit can finish them and end the process. The connectivity service and the
 * InfoManager are created on first request and then cached.
 */
package com.elvoro.streamview.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;

import com.elvoro.streamview.info.InfoManager;
import com.elvoro.streamview.info.SurveillanceDevice;

import java.util.ArrayList;
import java.util.List;

public class GlobalApplication  extends Application{
	/**
	 * Assigned in onCreate, so getInstance returns null if called before the platform has created
	 * the application.
	 */
	private static GlobalApplication singleton;
	private InfoManager				 mInfoManager;
	private ConnectivityManager 	 mConnectivityManager; 
	
	//boolean
	private boolean mIsProcessRunning = false;
	private boolean mIsTablet;
	private boolean mIsLandScape;
	
	private Handler mHandler;
	private Rect mLiveWindowPaddingRect;
	private int mLiveWindowWidth;
	private int mLiveWindowHeight;
	
	private Rect mSkatePaddingRect;
	private Rect mControlBarPaddingRect;
	
	private int mControlbarHeight;
	private int mStatusBarHeight;
	private int mTitlebarHeight;
	private int mToolbarHeight;
	private int mWindowInfoHeight;
	
	private int mLandscapeControlWidth;
	private int mLandscapeControlHeight;
	private int mSurfaceViewFramePadding;
	private int mAllLiveContainerHeight;
	private int mWindowSpace;
	
	private int mScreenHeight;
	private int mScreenWidth;
	
	private boolean isOpenPTZ = false;
	private boolean isOpenQuality = false;
	private boolean isOpenChannelCtrl = false;
	private boolean isOpenPictureList = false;
	private boolean isOpenVideoList = false;
	/**
	 * Built when the instance is constructed, from the external storage directory plus a folder
	 * name. It ends with a slash, so callers can append a file name directly.
	 */
	private String mPath = Environment.getExternalStorageDirectory() + "/streamview/";
	
	/**
	 * Duplicates are allowed; removeActivity uses ArrayList.remove(Object), which drops only the
	 * first matching entry.
	 */
	public void addActivity(Activity act){
		mList.add(act);
	}
	public void removeActivity(Activity act){
		mList.remove(act);
	}
	/**
	 * Although declared below the methods that use it, the field initializer runs during
	 * construction, before any of them can be called.
	 */
	private List<Activity> mList = new ArrayList<Activity>();
	
	
	/**
	 * Calls finish on each registered non-null activity. Any exception thrown while iterating is
	 * printed and swallowed. The finally block still calls System.exit(0), so the process always
	 * ends, even if finishing one of the activities fails.
	 */
	public void exit() {
		try {
			for (Activity act : mList) {
			
				if (act != null) {
					act.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}
	
	/**
	 * After the base handling, this requests a garbage collection; System.gc is only a request the
	 * runtime may ignore.
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();  
		System.gc();
	}  
	
	public static GlobalApplication getInstance()
	{
		return singleton;
	}
	
	
	/**
	 * Stores the caller's Rect itself, not a copy, so later changes to that Rect show through
	 * getSkateRect; the other Rect setters behave the same way.
	 */
	public void SetSkateRect(Rect mRect)
	{
		mSkatePaddingRect = mRect;
	}
	
	
	 /**
	  * Fetched from getSystemService on the first call and cached, so later calls return the same
	  * manager.
	  */
	 public  ConnectivityManager getConnectivityManager() {
			if (mConnectivityManager== null)
			{
				mConnectivityManager= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			}
			return mConnectivityManager;
		}
	public Rect getControlBarRect() {
		return mControlBarPaddingRect;
	}
	public int getControlbarHeight() {
		return mControlbarHeight;
	}
	
	public Handler getHandler() {
		return mHandler;
	}
	
	/**
	 * Created on first use with this application as its context, so its message lookups read the
	 * app's string resources.
	 */
	public InfoManager getInfoManager() {
		if (mInfoManager == null) {
			mInfoManager = new InfoManager(this);
		}
		return mInfoManager;
	}

	public int getLandscapeControlHeight() {
		return mLandscapeControlHeight;
	}
	public int getLandscapeControlWidth() {
		return mLandscapeControlWidth;
	}
	
	public Rect getLiveRect() {
		return mLiveWindowPaddingRect;
	}
	public int getLiveWindowHeight() {
		return mLiveWindowHeight;
	}
	public int getLiveWindowWidth() {
		return mLiveWindowWidth;
	}
	public Rect getSkateRect()
	{
		return mSkatePaddingRect;
	}

	public int getStatusBarHeight() {
		return mStatusBarHeight;
	}
	public int getSurfaceFramePadding() {
		return mSurfaceViewFramePadding; 
	}
	
	public int getTitlebarHeight() {
		return mTitlebarHeight;
	}
	
	public int getToolbarHeight() {
		return mToolbarHeight;
	}
	
	public int getWindowInfoHeight()
	{
		return mWindowInfoHeight;
	}
	
	public int getWindowSpace()
	{
		return mWindowSpace;
	}
	
	
	/**
	 * Returns the value stored by setAllWindowContainerHeight.
	 */
	public int getmAllLiveContainerHeight() {
		return mAllLiveContainerHeight;
	}
	public boolean isLandScape() {
		return mIsLandScape;
	}
	
	
	public boolean isProcessRunning() {
		return mIsProcessRunning;
	}
	
	public boolean isTablet() {
		return mIsTablet;
	}
	

	/**
	 * The superclass runs first, then this instance becomes what getInstance returns for the rest
	 * of the process.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		singleton = this;
	}

	
	public void setAllWindowContainerHeight(int mHeight)
	{
		mAllLiveContainerHeight = mHeight;
	}
	
	public void setControlBarRect(Rect mRect)
	{
		mControlBarPaddingRect = mRect;
	}
	public void setControlbarHeight(int mHeight) {
		mControlbarHeight = mHeight;
	}
	public void setHandler(Handler handler) {
		 mHandler  = handler;
	}
	
	public void setIsLandScape(boolean isLandScape) {
		mIsLandScape = isLandScape;
	}
	public void setIsTablet(boolean mIsTablet) {
		this.mIsTablet = mIsTablet;  
	}
	
	public void setLandscapeControlHeight(int mHeight)
	{
		mLandscapeControlHeight = mHeight;
	}

	public void setLandscapeControlWidth(int mWidth)
	{
		mLandscapeControlWidth = mWidth;
	}
	
	
	public void setLiveRect(Rect mRect)
	{
		mLiveWindowPaddingRect = mRect;
	}
	
	public void setLiveWindowHeight(int mHeight)
	{
		mLiveWindowHeight = mHeight;
	}
	
	public void setLiveWindowWidth(int mWidth)
	{
		mLiveWindowWidth = mWidth;
	}
	
	public void setProcessRunning(boolean isRuning) {
		this.mIsProcessRunning = isRuning;
	}

	
	public void setStatusBarHeight(int height){
		mStatusBarHeight = height;
	}
	public void setSurfaceFramePadding(int padding)
	{
		this.mSurfaceViewFramePadding = padding;
	}
	
	public void setTitlebarHeight(int mHeight) {
		mTitlebarHeight = mHeight;
	}

	
	public void setToolbarHeight(int mHeight) {
		mToolbarHeight = mHeight;
	}

	public void setWindowInfoHeight(int mHeight)
	{
		mWindowInfoHeight = mHeight;
	}
	public void setWindowSpace(int mSpace)
	{
		mWindowSpace = mSpace;
	}

	public boolean isOpenPTZ() {
		return isOpenPTZ;
	}
	public void setOpenPTZ(boolean isOpenPTZ) {
		this.isOpenPTZ = isOpenPTZ;
	}
	public boolean isOpenQuality() {
		return isOpenQuality;
	}
	public void setOpenQuality(boolean isOpenQuality) {
		this.isOpenQuality = isOpenQuality;
	}
	/**
	 * Screen dimensions are not measured here; they read 0 until setScreenHeight and
	 * setScreenWidth are called.
	 */
	public int getScreenHeight() {
		return mScreenHeight;
	}
	public void setScreenHeight(int mScreenHeight) {
		this.mScreenHeight = mScreenHeight;
	}
	public int getScreenWidth() {
		return mScreenWidth;
	}
	public void setScreenWidth(int mScreenWidth) {
		this.mScreenWidth = mScreenWidth;
	}
	public boolean isOpenChannelCtrl() {
		return isOpenChannelCtrl;
	}
	public void setOpenChannelCtrl(boolean isOpenChannelCtrl) {
		this.isOpenChannelCtrl = isOpenChannelCtrl;
	}
	public boolean isOpenPictureList() {
		return isOpenPictureList;
	}
	public void setOpenPictureList(boolean isOpenPictureList) {
		this.isOpenPictureList = isOpenPictureList;
	}
	public boolean isOpenVideoList() {
		return isOpenVideoList;
	}
	public void setOpenVideoList(boolean isOpenVideoList) {
		this.isOpenVideoList = isOpenVideoList;
	}
	public String getmPath() {
		return mPath;
	}
	public void setmPath(String mPath) {
		this.mPath = mPath;
	}
	
	/**
	 * Null until setGlobalDevices runs. It is separate from the static globalDevices field in
	 * GlobalVariable, and setting one does not update the other.
	 */
	private List<SurveillanceDevice> globalDevices;
	/**
	 * Defaults to 0 until setGlobalLiveChannels is called.
	 */
	private int globalLiveChannels;

	public List<SurveillanceDevice> getGlobalDevices() {
		return globalDevices;
	}
	public void setGlobalDevices(List<SurveillanceDevice> globalDevices) {
		this.globalDevices = globalDevices;
	}
	public int getGlobalLiveChannels() {
		return globalLiveChannels;
	}
	public void setGlobalLiveChannels(int globalLiveChannels) {
		this.globalLiveChannels = globalLiveChannels;
	}
}
