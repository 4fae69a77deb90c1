/*
 * Shows live camera streams as a paged grid of tiles, where tile index k is at once the index into
 * channels, liveItems, frameLayouts and each per-tile state list. onCreate flattens the global
 * device list into channels, builds the pages and leaves stream start-up to StartPlayThread, which
 * waits on global flags shared with ClosePlayThread before it opens devices and starts the current
 * page through the native Live calls. A page swipe goes to MyHandlerThread, which waits 500 ms and
 * then tells OnchangeThread which pages to stop and start, while a full-screen toggle tells
 * OnClickThread which tiles to stop or restart. Toolbar actions pause tiles, stop all, record,
 * capture and drive PTZ, and a screen-state receiver closes and reopens the devices on worker
 * threads.
 */
package com.elvoro.streamview.realplay;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoro.streamview.R;
import com.elvoro.streamview.api.Live;
import com.elvoro.streamview.component.CustomToast;
import com.elvoro.streamview.component.LiveScrollLayout;
import com.elvoro.streamview.component.LiveSurfaceView;
import com.elvoro.streamview.component.OnProgressOverListener;
import com.elvoro.streamview.component.OnViewChangeListener;
import com.elvoro.streamview.component.Toolbar;
import com.elvoro.streamview.devicemanager.DeviceBaseActivity;
import com.elvoro.streamview.global.GlobalApplication;
import com.elvoro.streamview.global.GlobalVariable;
import com.elvoro.streamview.info.SurveillanceDevice;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 实时监控界面Activity.
 */
public class RealPlayActivity extends DeviceBaseActivity {
	private static final String LIVE_TAG = "RealPlayActivity";
	
	private static final String TAG = "TEST";
	/**
	 * Created on the UI thread in onCreate, so Runnables posted to it run on the main thread;
	 * worker threads use it to touch progress bars and surfaces.
	 */
	private Handler surveillanceHandler;		// Surveillance相关操作处理句柄
	private  StartPlayThread startPlayThread;
	/**
	 * Handler and thread pairs: clickHandler feeds full-screen messages to OnClickThread,
	 * changeHandler feeds page stop/start orders to OnchangeThread, and handler feeds raw page
	 * changes to MyHandlerThread.
	 */
	private Handler clickHandler;
	private OnClickThread clickThread;
	private Handler changeHandler;
	private OnchangeThread changeThread;
	private MyHandlerThread handlerThread;
	private Handler handler;
	private Handler stopAllHandler;
	

	private View stopAllProgressBar;
	private ScreenOnReceiver screenOnReceiver;

	/**
	 * Set in onConfigurationChanged; getLiveWidth and getLiveHeight use it to choose which screen
	 * dimension to divide.
	 */
	private boolean isLandscape; 				// 是否为横向显示
	
	/**
	 * Connection defaults read only by setDisplayData; MAX_CHANNEL_NUM also bounds the page
	 * indicators, and MAX_CHANNEL_NUM + 2 frames are read from the layout.
	 */
	public static String   HOST         = "203.0.113.10";
	public static String   PORT         = "10086";
	public static int      CONNTYPE     = 0;
	public static int      DEVICE_1     = 1;     
	public static int      DEVICE_2     = 2; 
	public static int      DEVICE_3     = 3;
	public static int      DEVICE_4     = 4;
	public static int      CHANNEL      = 16;
	public static int      MAX_CHANNEL_NUM = 16;	
	
	/**
	 * Target folder for screenshots and recordings; ensureSDCardAccess creates it on demand.
	 */
	private String mScreenshotPath = Environment.getExternalStorageDirectory() + "/streamview";
	private boolean isFullScreen = false;
	/**
	 * Guards for the worker threads: a pause/resume, stop-all or screen-state worker is only
	 * spawned while both flags of its pair are false.
	 */
	private Boolean isStartChannelThread = false;
	private Boolean isStopChannelThread = false;
	private  Boolean isStartAllChannelThread = false;
	private  Boolean isStopAllChannelThread = false;
	private  Boolean isScreenOnStartThread = false;
	private  Boolean isScreenOnStopThread = false;
	/**
	 * Loop condition of StartPlayThread; cleared once it has run and in onDestroy so a waiting
	 * loop ends.
	 */
	private  Boolean isNewLive = true;
	private int mStopChannel = 0;
	private int mainChannel = -1;
	private int  curFresh = 0;
	/**
	 * Tile indexes the user has stopped; setScrollLayout skips their spinners and OnClickThread
	 * neither starts nor stops them.
	 */
	private List<Integer> deleteChannels = new ArrayList<Integer>();
	private boolean isRecorder = false;
	private boolean isMainStream = false;
	private boolean isChannelsAllStop = false;
	private boolean isSoundOpen = true;
	/**
	 * 声明View: 用于存储每一帧的RelativeLayout视图.
	 */
	private List<RelativeLayout> assembleViews;

	/**
	 * 声明View: 用于存储FrameLayout视图.
	 */
	private List<FrameLayout> frameLayouts;

	/**
	 * 声明View: 用于存储每一帧的LiveSurfaceView视图.
	 */
	private List<LiveSurfaceView> liveItems;

	/**
	 * 声明View: 用于存储每个页面指示的ImageView.
	 */
	private List<ImageView> pageIndicatorViews;
	
	/**
	 * Per-tile lists, one entry per frame (MAX_CHANNEL_NUM + 2), indexed by tile position:
	 * mIsLives turns true once startLive succeeds, mRecNows marks a running recording, mPlayNows
	 * turns false while the user has paused the tile.
	 */
	private List<ProgressBar> mProgressBars;
	private List<TextView> mRecSinals;
	private List<ImageView> mRefreshList;
	private List<Boolean> mIsLives;
	private List<Boolean> mRecNows;
	private List<Boolean> mPlayNows;
	
	/**
	 * Tiles per row and per column; a page holds dRow * dRow tiles, and it is 1 in full screen or
	 * when no channel exists.
	 */
	private int dRow;

	/**
	 * Grid size saved by enterFullScreen and restored by exitFullScreen.
	 */
	private int saveRow;

	/**
	 * Taken from GlobalVariable.globalDevices; channels expands it to one entry per chosen
	 * channel, in tile order.
	 */
	private List<SurveillanceDevice> devices;


	private List<SurveillanceDevice> channels;
	
	/**
	 * Drag start from ACTION_DOWN and latest point from ACTION_MOVE on the PTZ overlay; their
	 * difference picks the direction.
	 */
	private float downX, downY;
	private float moveX, moveY;
	
	/** 设备号*/
	private int ptzDevicenum;
	/** 通道号 */
	private int ptzChannel;
	
	/**
	 * Eight arrow frames over the PTZ overlay, each with an animated background from
	 * setFrameBackGround; only the frame of the current drag direction is made visible.
	 */
	private FrameLayout frameLayout1;
	private FrameLayout frameLayout2;
	private FrameLayout frameLayout3;
	private FrameLayout frameLayout4;
	private FrameLayout frameLayout5;
	private FrameLayout frameLayout6;
	private FrameLayout frameLayout7;
	private FrameLayout frameLayout8;
	
	private RelativeLayout ptzDirectionLayout;
	/**
	 * Set from the native PTZ open result in openPTZ; ptzSreenControl toggles full screen only
	 * while it is true.
	 */
	private boolean isExsitPTZ = false;

	private MediaPlayer mMediaPlayer = null;
	/**
	 * Debounce state of MyHandlerThread: -1 when idle, 0 once a stop-only order was sent and the
	 * start for the settled page is still due.
	 */
	private int globaChangeState = -1;
	/**
	 * Direction of the latest page change: 1 forward, -1 backward.
	 */
	private int changeDirect = 0;
	/**
	 * True while MyHandlerThread holds a page-change message; OnChangePage sends no further
	 * message until it is cleared.
	 */
	private boolean isThreadSleep = false;
	
	/**
	 * focusPosition is the tile with the yellow border; priorPosition is the tile of the previous
	 * tap, used for double-tap detection.
	 */
	private int focusPosition;
	private int priorPosition;
	private RelativeLayout mControlbar; 
	
	private LinearLayout pageindicator;
	private LiveScrollLayout liveLayout;
    //the width and height of the screen
    private int screenWidth;
    private int screenHeight;
    private LinearLayout mPtzLayout;
    private LinearLayout mQualityLayout;
    private LinearLayout mChannelLayout;
    private RelativeLayout liveGroupContainer;
	private ImageView borderView;
	/**
	 * Page count, set by assembleView and used as the prior count for the next layout rebuild.
	 */
	private int pages;
	
	/**
	 * Equals channels.size(), or 0 without devices; most actions check it before indexing the
	 * channel lists.
	 */
	private int liveChannels; 
	/**
	 * mCurPage is the page on screen; mCurLive is the tile used for full screen, screenshots and
	 * recording checks.
	 */
	private int mCurPage;
	private int mCurLive;
	
	private OpenDeviceTask openDeviceTask;
	private PTZManager mPTZManager;

	private Toolbar mToolbar;
	private Toolbar.ActionImageButton CAPTURE_Button;
	private Toolbar.ActionImageButton PTZ_Button;
	private Toolbar.ActionImageButton STOP_ALL_Button;
	private Toolbar.ActionImageButton CHANNEL_PLAY_PAUSE_Button;
	private Toolbar.ActionImageButton RECORDED_VIDEO_Button;
	private Toolbar.ActionImageButton SOUND_Button;
	
	private RelativeLayout mNavigatonBar;
	
    /** On create */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.live_activity);   
    	// Tile sizes are later derived from these reduced dimensions, so both must be set before
    	// setScrollLayout runs.
    	screenWidth     = GlobalApplication.getInstance().getScreenWidth()-8;
        screenHeight    = GlobalApplication.getInstance().getScreenHeight()-8;        
		/** FindView*/
        findViews();
        /** 设置liveLayout上的滑动监听对象*/
        liveLayout.SetOnViewChangeListener(new OnChangePage());
        
		// Making the overlay clickable lets its default touch handling consume ACTION_DOWN, so
		// MOVE and UP still reach the listener even though it returns false.
		ptzDirectionLayout.setLongClickable(true);
		// Must run before any PTZ gesture or stopAllAnimation, which cast these backgrounds to
		// AnimationDrawable.
		setFrameBackGround();
		frameLayouts = new ArrayList<FrameLayout>();
		liveItems = new ArrayList<LiveSurfaceView>();
		pageIndicatorViews = new ArrayList<ImageView>();
		mProgressBars =  new ArrayList<ProgressBar>();
		mRecSinals = new ArrayList<TextView>();
		mRefreshList = new ArrayList<ImageView>();
		mIsLives = new ArrayList<Boolean>();
		mRecNows = new ArrayList<Boolean>();
		mPlayNows = new ArrayList<Boolean>();
		// Follows the system auto-rotate setting: sensor orientation when it is 1, otherwise the
		// sensor is ignored.
		if (Settings.System.getInt(this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		}
		isLandscape = false;
		
		// Cleared so that a StartPlayThread run from this instance does not close the devices
		// right after opening them.
		GlobalVariable.isCloseDevice=false;
        devices = GlobalVariable.globalDevices;        
        // When the global list is empty, getLastDevice is asked to fill it and the list is read
        // again; if it is still null the grid shows no channels.
        if(devices != null){
        	setChannelData();
        	liveChannels = channels.size();
        }else{
        	  getLastDevice();
        	  devices = GlobalVariable.globalDevices;   
        	  if(devices != null){
        		  setChannelData();
              	  liveChannels = channels.size();
        	  }else{
        		  liveChannels = 0;
        	  }     
        }
	
        // The first MAX_CHANNEL_NUM indicator children are hidden here; setScrollLayout reveals
        // one per page.
        for(int i = 0;i<MAX_CHANNEL_NUM;i++){
        	ImageView indicator = (ImageView) pageindicator.getChildAt(i);
			indicator.setVisibility(View.GONE);
			pageIndicatorViews.add(indicator);
        }

		surveillanceHandler = new Handler();
		startPlayThread = new StartPlayThread();
		// Frames are read from liveLayout before setScrollLayout removes them; child 0 is the
		// surface, 1 the border, 2 the progress bar, 3 the recording mark and 4 the refresh icon.
		for (int i = 0; i < MAX_CHANNEL_NUM + 2; i++) {
			FrameLayout frame = (FrameLayout) liveLayout.getChildAt(i);
			frame.setOnTouchListener(new OnClickCustomView());
			frameLayouts.add(frame);
			ProgressBar mBar = (ProgressBar)frame.getChildAt(2);
			TextView mRecSinal=(TextView) frame.getChildAt(3);
			ImageView mReFresh = (ImageView) frame.getChildAt(4);
			mBar.setVisibility(View.GONE);
			mRecSinal.setVisibility(View.GONE);
			mRecSinals.add(mRecSinal);
			mRefreshList.add(mReFresh);
			mIsLives.add(false);
			mRecNows.add(false);
			mPlayNows.add(true);
			mProgressBars.add(mBar);
			
		}
		
		// Only the first liveChannels frames give their surface to liveItems, so liveItems index k
		// matches channels index k; setPosition lets touch handlers map a frame back to k.
		for(int i =0;i<liveChannels;i++){
			LiveSurfaceView live = (LiveSurfaceView) frameLayouts.get(i).getChildAt(0);
			live.setOnProgressOverListener(new OnProgressOver());
			live.setPosition(i);
			liveItems.add(live);
		}
       
		// Tile 0 starts focused, with the yellow border.
		borderView = (ImageView) frameLayouts.get(0).getChildAt(1);
		borderView.setImageResource(R.drawable.border_y);
		focusPosition = 0;
		priorPosition = 0;
		mCurLive = 0;
		// Two tiles a side gives four per page; with no channels a single empty 1x1 page is shown.
		if(liveChannels == 0)
			dRow = 1;
		 else 
			dRow = 2;
		assembleViews = new ArrayList<RelativeLayout>();
		// With a prior count of 0, setScrollLayout shows every indicator from 0 up to the new page
		// count.
		pages = 0;
		setScrollLayout(dRow*dRow,pages);
		setListener();
		mCurPage = 0;
		// A disabled indicator marks the current page.
		pageIndicatorViews.get(mCurPage).setEnabled(false);
		Log.d(TAG, "Glogbla " +GlobalVariable.isStartThreadRunning +" "+GlobalVariable.isCloseDevice);
		// Devices are opened and streams started on this thread, not on the UI thread.
		startPlayThread.start();
		// Each HandlerThread is its own Handler.Callback, so handleMessage runs on that thread's
		// looper; the loopers are quit in onDestroy.
		handlerThread = new MyHandlerThread("myHanler");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper(), handlerThread);
		changeThread = new OnchangeThread("OnChange");
		changeThread.start();
		changeHandler = new Handler(changeThread.getLooper(), changeThread);
		clickThread = new OnClickThread("OnClick");
		clickThread.start();
		clickHandler = new Handler(clickThread.getLooper(), clickThread);
		stopAllHandler = new Handler();
		// Screen on, screen off and user-present broadcasts; unregistered in onDestroy.
		screenOnReceiver = new ScreenOnReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);  
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(screenOnReceiver, filter);
    }
    
    /**
     * Rebuilds the pages for pageSize tiles per page; priorPages is the old page count, so
     * indicators from priorPages up to the new count are shown and those from the new count up to
     * priorPages are hidden. Example: 6 channels moving from 1x1 (6 pages) to 2x2 (2 pages) hides
     * indicators 2 to 5.
     */
    public void setScrollLayout(int pageSize, int priorPages){
    	//remove all views
    	if(!assembleViews.isEmpty()){
    		for(RelativeLayout view : assembleViews){
    			// Frames are detached from the old page containers first, because a View with a
    			// parent cannot be added to another layout.
    			view.removeAllViews();
    		}
    	}
    	liveLayout.removeAllViews();    	
    	assembleViews.clear();
    	// Also updates pages, which the indicator loops below depend on.
    	assembleView(pageSize);
    	for(RelativeLayout view: assembleViews){
			liveLayout.addView(view);
		}
    	// Shows the spinner on each tile of the current page that the user has not stopped.
    	int base = mCurPage * pageSize;
    	for(int k = base ;k < liveChannels && k < (base + pageSize);k++){
    		if(!deleteChannels.contains(new Integer(k))){
    			mProgressBars.get(k).setVisibility(View.VISIBLE);
        		liveItems.get(k).setProgress(true);
        	}
    	}
    	for(int i = priorPages; i < pages;i++){
			ImageView indicator = pageIndicatorViews.get(i);
			indicator.setVisibility(View.VISIBLE);
			indicator.setEnabled(true);
			indicator.setTag(Integer.valueOf(i));
		}   	
    	for(int i = pages; i < priorPages; i++){
    		ImageView indicator = pageIndicatorViews.get(i);
			indicator.setVisibility(View.GONE);
			indicator.setEnabled(true);
			indicator.setTag(Integer.valueOf(i));
		}
    }
    
    /**
     * Computes pages by rounding channels / child up, then fills each page with the next child
     * frames in order. Example: 6 channels with child 4 gives 6 % 4 = 2, so 2 pages holding frames
     * 0–3 and 4–7; 16 channels on a 3x3 grid give 2 pages and use frames 0–17, which is why
     * MAX_CHANNEL_NUM + 2 frames exist.
     */
    public void assembleView(int child){
    	
    	int childs = liveChannels;
    	int start = 0;
    	if(child == 1)
    		pages = childs;
    	else
    		pages = childs%child == 0 ? (childs/child):(childs/child+1);
    	
    	// No channels still yields one page so the layout is not empty.
    	if(childs == 0)
    		pages = 1;
    
    	for (int i = 0; i < pages; i++) {
    		RelativeLayout view = new RelativeLayout(this);
			 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
	                    LinearLayout.LayoutParams.MATCH_PARENT);
			 params.gravity = Gravity.CENTER;
			 view.setLayoutParams(params);
	         view.setGravity(Gravity.CENTER);
			List<FrameLayout> rViews = new ArrayList<FrameLayout>();
			for(int j = 0;j < child;j++){
				view.addView(frameLayouts.get(j+start));
				rViews.add(frameLayouts.get(j+start));
			}
			// Tile size depends on dRow and the orientation at the time of the rebuild.
			setupLiveLayout(rViews,dRow,getLiveWidth(isLandscape), getLiveHeight(isLandscape));
			start += child;
			assembleViews.add(view);
		}
    }
    
    protected class OpenDeviceTask extends AsyncTask<String, String, Integer> {
    	int ret;

    	@Override
    	protected void onPreExecute() {
    		Log.i(TAG, "onPreExecute() called");
    	}

    	@Override
    	protected Integer doInBackground(String... params) {
    		if (isCancelled()) {
    			return null;
    		}
    		Log.i(TAG,"doInBackground(Params... params) called");
    		
    		if(liveChannels != 0){
    			openDevice(devices);
    			int pageSize = dRow * dRow;
    			int base = mCurPage * pageSize;
    			for (int k = base; k < liveChannels && k < (base + pageSize); k++) {
    				if(mPlayNows.get(k)){
    					int result = startLive(liveItems.get(k), channels.get(k),k);
	    				if (result != -1) {
	    					Log.i(LIVE_TAG, "Open the Live success!");
	    				} else {
	    					Log.e(LIVE_TAG, "Open the Live fail!");
	    				}
    				}
    			}
    		}
    		return ret;
    	}

		@Override
    	protected void onPostExecute(Integer result) {
    		Log.i(TAG,"onPostExecute(Result result) called");
    	}
    	
    	@Override
    	protected void onCancelled() {
    	}
    }
    
    /** Open the device */
    public int openDevice(List<SurveillanceDevice> devices) {
		int ret;
		for (SurveillanceDevice surveillanceDevice : devices) {
			String host = surveillanceDevice.getHost();
			String port  = surveillanceDevice.getPort();
			String admin = surveillanceDevice.getAdmin();
			String pass = surveillanceDevice.getPassword();
			String deviceUID = surveillanceDevice.getDeviceUID();
			int connType = surveillanceDevice.getRegMode();
			int num = surveillanceDevice.getDeviceNum();
			Log.d(TAG, host);
			Log.d(TAG, deviceUID);
			Log.d(TAG, port);
			Log.d(TAG, admin);
			Log.d(TAG, num+"");
			Log.d(TAG, connType+"");
			if(connType==0){
				Log.d(TAG, "opensucess");
				ret = Live.nativeOpenDevice(host, port, admin, pass, num, connType);
				
				if (ret == -1) {
					Log.i(TAG, "Open the device fail!");
				} else {
					Log.i(TAG, "Open the device success! chanNum=" + ret);
				}
			}else if(connType ==1){
				ret = Live.nativeOpenDevice(deviceUID, port, admin, pass, num, connType);
				if (ret == -1) {
					Log.i(TAG, "Open the device fail!");
				} else {
					Log.i(TAG, "Save the device "+" and Open the device success! chanNum=" + ret);
				}				
			}
			
		}
		return 0;
	}
    
    
    /**
     * Replaces the global device list with two devices numbered 1 and 2, each choosing channels 1
     * to 8 (chosenNum 8 in a 16-slot array) on the static connection defaults.
     */
    public void setDisplayData(){
    	
    	List<SurveillanceDevice> tmpDevices = new ArrayList<SurveillanceDevice>();
    	for(int k = 1; k <= 2; k++){
    		int[] chosenChannel = new int[MAX_CHANNEL_NUM];
    		int chosenNum = 0;
    		for(int l = 1; l <= 8;l++){
    			     chosenChannel[l-1] = l;
    				 chosenNum++;
    		}
    		
    		SurveillanceDevice newDevice = new SurveillanceDevice(k, null, HOST, PORT, "admin", "", "", 4,chosenChannel,chosenNum,CONNTYPE);
    		tmpDevices.add(newDevice);
    	}
    	GlobalVariable.globalDevices = tmpDevices;
    	
    }
    
    /**
     * Flattens devices into one entry per chosen channel, bounded by both chosenNum and the array
     * length. Example: device 1 choosing [1,2,3] and device 2 choosing [5] give tiles 0–3 as
     * (1,1), (1,2), (1,3), (2,5).
     */
    public void setChannelData(){
    	channels = new ArrayList<SurveillanceDevice>();
    	for(SurveillanceDevice device :devices){
    		int[] chosenChannel = device.getChosenChannel();
    		for(int i =0;i<device.getChosenNum() && i<chosenChannel.length;i++){
    			channels.add(new SurveillanceDevice(device.getDeviceNum(),chosenChannel[i]));
    		}
    	}
    }
    
    /**
     * Stops only the streams that can be running, the full-screen tile or the current page, then
     * closes every device by number; called from worker threads.
     */
    public void closeDevice(){
		if (liveChannels != 0) {
			if (isFullScreen) {
				int ret = stopLive(channels.get(mCurLive),mCurLive);
				if (ret != -1) {
					Log.i(LIVE_TAG, "Stop the Live success!");
				} else {
					Log.e(LIVE_TAG, "Stop the Live fail!");
				}
			} else {
				
				int pageSize = dRow * dRow;
				int base = mCurPage * pageSize;
				for(int k = base; k< liveChannels && k< base+pageSize;k++){
					int ret =stopLive(channels.get(k), k);
					if (ret != -1) {
						Log.i(LIVE_TAG, "Stop the Live success!");
					} else {
						Log.e(LIVE_TAG, "Stop the Live fail!");
					}
				}
			}
		}
		
		if (liveChannels != 0) {
			for (SurveillanceDevice surveillanceDevice : devices) {
				int number = surveillanceDevice.getDeviceNum();
				int close = Live.nativeCloseDevice(number);
				if (close == -1) {
					Log.i(LIVE_TAG, "Close device fail!");
				} else {
					Log.i(LIVE_TAG, "Close device success!");
				}
			}
		}
    }
    
	@Override
	protected void onDestroy() {
		Log.e("RealPlayActivity", "onDestroy aaaaaaaaaaaaaaaaaaa");
		super.onDestroy();
		// Ends the StartPlayThread loop if it is still waiting for the global flags.
		isNewLive = false;
		stopAllLiveRecord();
		surveillanceHandler.removeCallbacks(startPlayThread);

		handlerThread.getLooper().quit();
		changeThread.getLooper().quit();
		clickThread.getLooper().quit();
		// If the start thread is mid-run it sees this flag and closes the devices itself after
		// starting; otherwise ClosePlayThread is started here.
		GlobalVariable.isCloseDevice=true;
		Log.d(TAG, "destroy " +GlobalVariable.isStartThreadRunning +" "+GlobalVariable.isCloseThreadRunning);
		if(!GlobalVariable.isStartThreadRunning && !GlobalVariable.isCloseThreadRunning){
			new ClosePlayThread().start();
		}
		//释放Live窗口资源
        new Thread(new Runnable() {
    		
    		@Override
    		public void run() {
    			// Surfaces are released on a separate thread with the channel count.
    			for(LiveSurfaceView live : liveItems){
    				live.SurfaceViewDestroy(liveChannels);
    			}
    		}
    	}).start();

        
		unregisterReceiver(screenOnReceiver);
		System.gc();
	}
	   
	@Override
	public void finish() {
		super.finish();
		// Recordings are also stopped when the activity finishes without being destroyed yet.
		stopAllLiveRecord();
	}
	
	
	/**
	 * Stops the running streams and closes the devices, holding isCloseThreadRunning meanwhile so
	 * a new StartPlayThread waits for it.
	 */
	class ClosePlayThread extends Thread {
		
		
		@Override
		public void run() {
			super.run();
			GlobalVariable.isCloseThreadRunning = true;
			// Value 1 tells the next StartPlayThread the devices are already closed, so it skips
			// its own closeDevice.
			GlobalVariable.iscloseLive = 1;
			if (liveChannels != 0) {
				if ( isFullScreen) {
					
					int ret = stopLive(channels.get(mCurLive),mCurLive);
					if (ret != -1) {
						Log.i(LIVE_TAG, "Stop the Live success!");
					} else {
						Log.e(LIVE_TAG, "Stop the Live fail!");
					}
				} else if(liveChannels != 0){
					
					int pageSize = dRow * dRow;
					int base = mCurPage * pageSize;
					for(int k = base; k< liveChannels && k< base+pageSize;k++){
						int ret =stopLive(channels.get(k), k);
						if (ret != -1) {
							Log.i(LIVE_TAG, "Stop the Live success!");
						} else {
							Log.e(LIVE_TAG, "Stop the Live fail!");
						}
					}
				}
			}
			
			if (liveChannels != 0) {
				for (SurveillanceDevice surveillanceDevice : devices) {
					int number = surveillanceDevice.getDeviceNum();
					int close = Live.nativeCloseDevice(number);
					if (close == -1) {
						Log.i(LIVE_TAG, "Close device fail!");
					} else {
						Log.i(LIVE_TAG, "Close device success!");
					}
				}
			}
			
			GlobalVariable.isCloseThreadRunning = false;
		}
		
	}
	
	/**
	 * Polls the global flags until neither a start nor a close thread runs, then claims the start
	 * flag, reopens the devices and starts the current page once.
	 */
	class StartPlayThread extends Thread {
		@Override
		public void run() {
			super.run();
			Log.e(TAG, "startThread is running " +GlobalVariable.isStartThreadRunning);
			while(isNewLive){
				if(!GlobalVariable.isStartThreadRunning) {
					if(!GlobalVariable.isCloseThreadRunning ){
						GlobalVariable.isStartThreadRunning = true;
						isNewLive = false;
						if(liveChannels != 0){
							// iscloseLive 0 means the previous instance did not close its devices,
							// so they are closed before reopening.
							if(GlobalVariable.iscloseLive == 0){
								closeDevice();
							}
							openDevice(devices);
							GlobalVariable.iscloseLive = 0;
							startCurPage();
							// Set by onDestroy; the devices opened above are closed again if the
							// activity went away meanwhile.
							if(GlobalVariable.isCloseDevice){
								closeDevice();
							}
							GlobalVariable.isStartThreadRunning = false;
						}else{
							GlobalVariable.isStartThreadRunning = false;
						}
						isNewLive = false;
					}
				}
				
			}
		}
	}
	
	/**
	 * Capture, PTZ, recording and sound need a channel whose focused tile is both unpaused and
	 * live; stop-all runs even with no channels.
	 */
	private void dispatchToolbarAction(Toolbar.ACTION_ENUM action) {
		switch (action) {
		case CAPTURE_PIC:
			if(liveChannels != 0 && mPlayNows.get(focusPosition) && mIsLives.get(focusPosition)){
				takePictureSound();
				takeScreenshot();
			}
			break;

		case PTZ:
			if(liveChannels != 0 && mPlayNows.get(focusPosition) && mIsLives.get(focusPosition))
				ptzButtonAction(true);
			break;
			
		case STOP_ALL:
			if(liveChannels != 0 ){
			    InvisablePopButton();
			}
			deleteAllChannels();
			break;
			
		case CHANNEL_PLAY_PAUSE:
			if(liveChannels != 0 ){
			    controlTheChannel();
			}
			break;
			
		case RECORDED_VIDEO_CONTROL:
			if(liveChannels != 0 && mPlayNows.get(mCurLive) && mIsLives.get(focusPosition)){
				ClickLiveRecord();
			}
			break;
			
		case SOUND_CONTROL:
			if(liveChannels != 0 && mPlayNows.get(focusPosition) && mIsLives.get(focusPosition)){
				soundControl();
			}
			break;
			
		default: InvisablePopButton();
			break;
		}
	}//dispatchToolbarAction
	
	/** Find out View */
	private void findViews() {
		// The toolbar items must be set before getActionButton below can return the buttons.
		initNavigationbar();
		initToolbar();
		liveLayout = (LiveScrollLayout) findViewById(R.id.live_layout);
		pageindicator = (LinearLayout) findViewById(R.id.liveview_pageindicator_frame);
		mPtzLayout = (LinearLayout) findViewById(R.id.ptz_frame);
		mQualityLayout = (LinearLayout) findViewById(R.id.quality_frame);
		mChannelLayout = (LinearLayout) findViewById(R.id.channel_frame);
		mControlbar = (RelativeLayout) findViewById(R.id.liveview_controlbar);
		stopAllProgressBar = findViewById(R.id.stop_all_progressbar);
		CAPTURE_Button = mToolbar.getActionButton(Toolbar.ACTION_ENUM.CAPTURE_PIC);
		PTZ_Button = mToolbar.getActionButton(Toolbar.ACTION_ENUM.PTZ);
		STOP_ALL_Button = mToolbar.getActionButton(Toolbar.ACTION_ENUM.STOP_ALL);
		CHANNEL_PLAY_PAUSE_Button = mToolbar.getActionButton(Toolbar.ACTION_ENUM.CHANNEL_PLAY_PAUSE);
		RECORDED_VIDEO_Button = mToolbar.getActionButton(Toolbar.ACTION_ENUM.RECORDED_VIDEO_CONTROL);
		SOUND_Button = mToolbar.getActionButton(Toolbar.ACTION_ENUM.SOUND_CONTROL);
		mPTZManager = new PTZManager(this);
		frameLayout1 = (FrameLayout) findViewById(R.id.frame_direction1);
		frameLayout2 = (FrameLayout) findViewById(R.id.frame_direction2);
		frameLayout3 = (FrameLayout) findViewById(R.id.frame_direction3);
		frameLayout4 = (FrameLayout) findViewById(R.id.frame_direction4);
		frameLayout5 = (FrameLayout) findViewById(R.id.frame_direction5);
		frameLayout6 = (FrameLayout) findViewById(R.id.frame_direction6);
		frameLayout7 = (FrameLayout) findViewById(R.id.frame_direction7);
		frameLayout8 = (FrameLayout) findViewById(R.id.frame_direction8);

		ptzDirectionLayout = (RelativeLayout) findViewById(R.id.ptz_direction);
		liveGroupContainer = (RelativeLayout) findViewById(R.id.liveview_liveviewgroup_container);
		
	}

	private void initNavigationbar() {
		mNavigatonBar = super.getNavigationBar();
		super.setTitle(R.string.live_monitor);
	}

	/** PTZ control*/
	private void ptzSreenControl() {
		FrameLayout ptzControlframe = frameLayouts.get(focusPosition);
		if(isExsitPTZ){
			if (!isFullScreen) {
				enterFullScreen(ptzControlframe);
				isFullScreen = true;
				ptzDirectionLayout.setVisibility(View.VISIBLE);
				closeAllFrame();
				
			} else {
				exitFullScreen(ptzControlframe);
				isFullScreen = false;
				ptzDirectionLayout.setVisibility(View.GONE);
			}
		}
		
	}
	
	/** The channel control */
	private void ClickChannelControl() {
		
		if(liveChannels != 0 && mPTZManager.isPTZOpen()){
			closePTZ(true);
		    ptzSreenControl();
		}
		
		mQualityLayout.setVisibility(View.GONE);
		GlobalApplication.getInstance().setOpenPTZ(false);
		if (GlobalApplication.getInstance().isOpenChannelCtrl()) {
			mChannelLayout.setVisibility(View.GONE);
			GlobalApplication.getInstance().setOpenChannelCtrl(false);
		
		} else {
			mChannelLayout.setVisibility(View.VISIBLE);
			GlobalApplication.getInstance().setOpenChannelCtrl(true);
			
		}
		
	}
	

	/**
	 * Hides the quality and channel popups, and if PTZ is open closes it, deselects its button and
	 * leaves the PTZ full screen.
	 */
	private void InvisablePopButton(){
		mQualityLayout.setVisibility(View.GONE);
		GlobalApplication.getInstance().setOpenQuality(false);
		GlobalApplication.getInstance().setOpenPTZ(false);
		mChannelLayout.setVisibility(View.GONE);
		GlobalApplication.getInstance().setOpenChannelCtrl(false);
		if(liveChannels != 0 && mPTZManager.isPTZOpen()) { 
			closePTZ(true);
			mToolbar.getActionButton(Toolbar.ACTION_ENUM.PTZ).setSelected(false);
		    ptzSreenControl();
		}
	
	}
	
	private void initToolbar(){
		mToolbar = super.getToolbar();
		ArrayList<Toolbar.ItemData> toolItemList = new ArrayList<Toolbar.ItemData>();
		toolItemList.add(new Toolbar.ItemData(Toolbar.ACTION_ENUM.CAPTURE_PIC, R.drawable.liveview_capturepic_selector));
		toolItemList.add(new Toolbar.ItemData(Toolbar.ACTION_ENUM.PTZ, R.drawable.liveview_ptz_selector));
		toolItemList.add(new Toolbar.ItemData(Toolbar.ACTION_ENUM.STOP_ALL, R.drawable.liveview_stop_selector));
		toolItemList.add(new Toolbar.ItemData(Toolbar.ACTION_ENUM.CHANNEL_PLAY_PAUSE, R.drawable.liveview_play_selector));
		toolItemList.add(new Toolbar.ItemData(Toolbar.ACTION_ENUM.RECORDED_VIDEO_CONTROL, R.drawable.liveview_video_selector));
		toolItemList.add(new Toolbar.ItemData(Toolbar.ACTION_ENUM.SOUND_CONTROL, R.drawable.liveview_sound_selector));
		mToolbar.setItemsData(toolItemList);
		Log.i(TAG, "initToolbar() is excuted  !!!! ");
	}
	
	/**
	 * Wires toolbar clicks to dispatchToolbarAction, forwards PTZ manager actions to the manager
	 * itself, and turns drags on the PTZ overlay into direction commands.
	 */
	private void setListener() {
		getRightButton().setVisibility(View.GONE);
		Toolbar.OnItemClickListener toolView = new Toolbar.OnItemClickListener() {
			@Override
			public void onItemClick(Toolbar.ActionImageButton mActionImageButton) {
				dispatchToolbarAction(mActionImageButton.getItemData().getActionID());
			}
		};//onItemClickListener  
		
		
		mToolbar.setOnItemsClickListener(toolView);
		
		mPTZManager.setOnPTZActionListener(new PTZManager.OnPTZActionListener() {
			
			@Override
			public void onPTZAction(int commanID, int deviceNum, int stopflag, int speed, int channel) {
				mPTZManager.ptzAction(commanID,deviceNum,stopflag, speed, channel);
				
			}
			
			@Override
			public void onPTZPresetAction(int commandId, int deviceNum, int channel, int point) {
				mPTZManager.ptzPresetAction(commandId, deviceNum, channel, point);
			}
		});
		
		// Each ACTION_MOVE classifies the drag from the down point with a 10-pixel band: dx -30,
		// dy 25 is down-left; dx -30, dy 5 is left; dx 4, dy -20 is up. The matching arrow is
		// shown and the native command runs on a new thread; ACTION_UP hides the arrows and sends
		// stop.
		ptzDirectionLayout.setOnTouchListener(new View.OnTouchListener() {
		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the overlay hides the auto button first.
				if(mPTZManager.isAutoOpen()){
					mPTZManager.showAutoButton(false);
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					
					moveX = event.getX();
					moveY = event.getY();
					
					if (moveX - downX < 0 && moveY - downY > 10) {// 左下
						// Arrows are cleared before one is shown, so only the current direction
						// stays visible.
						closeAllFrame();
						stopAllAnimation();
						AnimationDrawable downLeft = (AnimationDrawable) frameLayout6.getBackground();

						downLeft.start();
					
						frameLayout6.setVisibility(View.VISIBLE);
						Log.d(TAG, "move downLeft sucess!!");
						new Thread(new Runnable() {
							public void run() {
								Live.nativePTZDownLeft(ptzDevicenum, ptzChannel,2);
							}
						}).start();
					}
					if (moveX - downX < 0 && moveY - downY < -10) {// 左上
						closeAllFrame();
						stopAllAnimation();
						AnimationDrawable upleft = (AnimationDrawable) frameLayout1.getBackground();
						upleft.start();
			
						frameLayout1.setVisibility(View.VISIBLE);
						Log.d(TAG, "move upleft sucess!!" + ptzDevicenum);
						new Thread(new Runnable() {
							public void run() {
								Live.nativePTZUpLeft(ptzDevicenum, ptzChannel,2);
							}
						}).start();
					}
					
					if (moveX - downX > 0 && moveY - downY > 10) {// 右下
						closeAllFrame();
						stopAllAnimation();
						AnimationDrawable downRight = (AnimationDrawable) frameLayout8.getBackground();
						downRight.start();
		
						frameLayout8.setVisibility(View.VISIBLE);
						Log.d(TAG, "move downRight sucess!!");
						new Thread(new Runnable() {
							public void run() {
								Live.nativePTZDownRight(ptzDevicenum, ptzChannel,2);
							}
						}).start();
					}
					if (moveX - downX > 0 && moveY - downY < -10) {// 右上
						closeAllFrame();
						stopAllAnimation();
						AnimationDrawable upRight = (AnimationDrawable) frameLayout3.getBackground();
						upRight.start();
				
						frameLayout3.setVisibility(View.VISIBLE);
						Log.d(TAG, "move upRight sucess!!");
						new Thread(new Runnable() {
							public void run() {
								Live.nativePTZUpRight(ptzDevicenum, ptzChannel,2);
							}
						}).start();
					}
					if (moveX - downX < 0 && moveY - downY >= -10 && moveY - downY <= 10) {// 左
						closeAllFrame();
						stopAllAnimation();
						AnimationDrawable left = (AnimationDrawable) frameLayout4.getBackground();
						left.start();
	
						frameLayout4.setVisibility(View.VISIBLE);
						Log.d(TAG, "move left sucess!!");
						new Thread(new Runnable() {
							public void run() {
								Live.nativePTZLeft(ptzDevicenum, ptzChannel,2);
							}
						}).start();
					}
					if (moveX - downX > 0 && moveY - downY >= -10 && moveY - downY <= 10) {// 右
						closeAllFrame();
						stopAllAnimation();
						AnimationDrawable ptzright = (AnimationDrawable) frameLayout5.getBackground();
						ptzright.start();
				
						frameLayout5.setVisibility(View.VISIBLE);
						Log.d(TAG, "move right sucess!!");
						new Thread(new Runnable() {
							public void run() {
								Live.nativePTZRight(ptzDevicenum, ptzChannel,2);
							}
						}).start();
					}
					if (moveX - downX >= -10 && moveX - downX <= 10 && moveY - downY < 0) {// 上
						closeAllFrame();
						stopAllAnimation();
						AnimationDrawable ptzup = (AnimationDrawable) frameLayout2.getBackground();
						ptzup.start();
					
						frameLayout2.setVisibility(View.VISIBLE);
						Log.d(TAG, "move up sucess!!");
						new Thread(new Runnable() {
							public void run() {
								Live.nativePTZUp(ptzDevicenum, ptzChannel,2);
							}
						}).start();
					}
					if (moveX - downX >= -10 && moveX - downX <= 10 && moveY - downY > 0) {// 下
						closeAllFrame();
						stopAllAnimation();
						frameLayout7.setVisibility(View.VISIBLE);
						AnimationDrawable ptzDown = (AnimationDrawable) frameLayout7.getBackground();
						ptzDown.start();
						
						Log.d(TAG, "move down sucess!!");
						new Thread(new Runnable() {
							public void run() {
								Live.nativePTZDown(ptzDevicenum, ptzChannel,2);
							}
						}).start();
						
						
					}

					break;

				// Releasing the finger always sends the stop command for the current PTZ device
				// and channel.
				case MotionEvent.ACTION_UP:
					Log.d(TAG, "action up success!!");
					closeAllFrame();
					stopAllAnimation();
					new Thread(new Runnable() {
						public void run() {
							Live.nativePTZStop(ptzDevicenum, ptzChannel,2);
						}
					}).start();
					break;
				}
				return false;
			}

		});
		
	}//Listener
	
	/** Stream type change*/
	private void changeStreamType(){
		if(liveChannels == 1 || isFullScreen){
			if(!isMainStream){
				isMainStream = true;
				mToolbar.getActionButton(Toolbar.ACTION_ENUM.QUALITY).setSelected(true);
			}else{
				isMainStream = false;
				mToolbar.getActionButton(Toolbar.ACTION_ENUM.QUALITY).setSelected(false);
			}
			LiveSurfaceView mLive = liveItems.get(mCurLive);
			stopLive(channels.get(mCurLive),mCurLive);
			startLive(mLive, channels.get(mCurLive),mCurLive);
		}
	}
	
	/** Change the channels*/
	private void changeTheChannels(final int num){
		final int pastRow = dRow;
		final int pastCurPage = mCurPage;
		dRow = num;
		int mPageSize = dRow * dRow;
		setScrollLayout(mPageSize,pages);
		liveLayout.snapToScreenOnly(0);
		pageIndicatorViews.get(pastCurPage).setEnabled(true);
		mCurPage = 0;
		pageIndicatorViews.get(mCurPage).setEnabled(false);
		new Thread(new Runnable() {
			
	    	@Override
			public void run() { 
	    		int oldPagesize = pastRow*pastRow;
	    		int mFirst = pastCurPage*oldPagesize;
	    		int mLast = mFirst + oldPagesize;
	    		int newPageszie = dRow*dRow;
	    		int mCurMax = 0;
	    		if(newPageszie > mLast){
	    			mCurMax = newPageszie;
	    		}else{
	    			mCurMax = mLast;
	    		}
				for(int i = 0; i < liveChannels && i < mCurMax;i++){
					if(i < newPageszie){
						 if(!(i >= mFirst && i < mLast)){
							 startLive(liveItems.get(i), channels.get(i), i);
						 }
					}else{
						stopLive(channels.get(i), i);
					}
				}
			}
		}).start();
	}
	
	/** Change the channels*/
	private void changeLiveChannnels(int num){
		if(dRow != num && liveChannels != 0){
			if(isMainStream){
				mainChannel = -1;
				changeStreamType();
			}
			if(isFullScreen){
				isFullScreen = false;
			}
			changeTheChannels(num);
		}
	}
	

	/**
	 * Runs when the scroll layout lands on a page; only a real change to a valid page is handled.
	 */
	class OnChangePage implements OnViewChangeListener{
        @Override
        public void OnViewChange(int page) {
        	
            if (page >= 0 && page <= pages-1 && mCurPage != page) {
            	// Recordings stop on page change because the old page's streams are about to stop.
            	stopAllLiveRecord();
    			int pageSize = dRow * dRow;
    			int base = page * pageSize;
    			// Playing tiles of the new page stay hidden behind a spinner until their surface
    			// reports progress over.
    			for(int i = base;i < liveChannels && i < (base+pageSize);i++ ){
    				if(mPlayNows.get(i)){
    					mProgressBars.get(i).setVisibility(View.VISIBLE);
    					liveItems.get(i).setVisibility(View.INVISIBLE);
						liveItems.get(i).setProgress(true);
    				}
    			}
    			borderView.setImageResource(R.drawable.border);
    			// Focus moves to the first tile of the new page.
    			FrameLayout frame = frameLayouts.get(base);
    			ImageView clickedImage = (ImageView) frame
    					.getChildAt(1);
    			clickedImage.setImageResource(R.drawable.border_y);
    			borderView = clickedImage;
    			mCurLive = ((LiveSurfaceView) frame.getChildAt(0)).getPosition();
    			focusPosition = ((LiveSurfaceView) frame.getChildAt(0)).getPosition();
    			setCurPoint(page);
    			changeDirect = page > mCurPage ? 1 : -1;
    			// At most one message is queued; a change made while one is held only updates
    			// mCurPage and changeDirect, which MyHandlerThread compares later.
    			if(!isThreadSleep){
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("beforeChange", mCurPage);
					bundle.putInt("afterChange", page );
					bundle.putInt("changeDirect", changeDirect);
					msg.setData(bundle);
					handler.sendMessage(msg);
					isThreadSleep = true;
				}
				mCurPage = page;
				if(isFullScreen){
					// In full screen each page holds one tile, so the page number is also the tile
					// index.
					mCurLive = page;
				}
				Log.e(TAG, "mplayNow is" + mPlayNows.get(focusPosition));
				// The toolbar follows the paused state of the newly focused tile.
				if(mPlayNows.get(focusPosition)){
    			    CHANNEL_PLAY_PAUSE_Button.setSelected(false);
    				enableOtherToolBarButton();
    			}else{
    			    CHANNEL_PLAY_PAUSE_Button.setSelected(true);
    				disableOtherToolBarButoon();
    			}			
            }
        }
    }

	/**
	 * One instance per frame, so tap counters are kept per frame; each ACTION_UP moves the focus
	 * border there and syncs the toolbar, and every event is consumed.
	 */
	class OnClickCustomView implements View.OnTouchListener {
		private int count = 0;
		private int firClick = 0;
		private int secClick = 0;

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (MotionEvent.ACTION_UP == event.getAction()) {
				count++;
				borderView.setImageResource(R.drawable.border);
				FrameLayout frame = (FrameLayout) view;
				ImageView clickedImage = (ImageView) frame.getChildAt(1);
				ImageView refreshImage = (ImageView) frame.getChildAt(4);
				clickedImage.setImageResource(R.drawable.border_y);
				borderView = clickedImage;
				focusPosition = ((LiveSurfaceView) frame.getChildAt(0)).getPosition();
				mCurLive = focusPosition;
				Log.d(TAG, "islive=" + mIsLives.get(focusPosition));
				if(liveChannels != 0){
					if(liveItems.get(focusPosition).getIsPlaying()){
						enableOtherToolBarButton();
					}else{
						disableOtherToolBarButoon();
					}
				}
				// The recording mark and record button follow the tapped tile's own recording
				// state.
				if(mRecNows.get(focusPosition)){
					mRecSinals.get(focusPosition).setVisibility(View.VISIBLE);
					RECORDED_VIDEO_Button.setSelected(true);
				}else{
					mRecSinals.get(focusPosition).setVisibility(View.GONE);
					RECORDED_VIDEO_Button.setSelected(false);
				}
				if(mPlayNows.get(focusPosition)){
					CHANNEL_PLAY_PAUSE_Button.setSelected(false);
					enableOtherToolBarButton();
				}else{
					CHANNEL_PLAY_PAUSE_Button.setSelected(true);
					disableOtherToolBarButoon();
				}
				// two taps on the same view within one second toggle full screen
				if(count == 1){
					// The cast keeps the low 32 bits, and the difference of two such values still
					// gives the elapsed milliseconds for short gaps.
					firClick = (int) System.currentTimeMillis();
				}else if(count == 2){
					secClick = (int) System.currentTimeMillis();
					// Needs the same tile as the previous tap. Example: taps at 0 and 700 ms on
					// tile 3 toggle full screen; taps at 0 and 1500 ms keep 1500 as the new first
					// tap.
					if(secClick - firClick < 1000 && focusPosition == priorPosition){
						Log.i("RealPlayActivity", "being click-----");
						if(!isFullScreen){
							enterFullScreen(frame);
							Log.e(TAG, "enterFullScreen(frame);");
							isFullScreen = true;
						}else{
							exitFullScreen(frame);
							Log.e(TAG, "exitFullScreen(frame);");
							isFullScreen = false;
						}
						count = 0;
						firClick = 0;
						secClick = 0;
					}else{
						firClick = secClick;
						count = 1;
					}
				}
				// Remembered for the same-tile check of the next tap.
				priorPosition = focusPosition;
			}
			return true;
		}
	}

	/**
	 * The surface may call back off the main thread, so the spinner swap is posted to
	 * surveillanceHandler.
	 */
	class OnProgressOver implements OnProgressOverListener{
		@Override
		public void onProgressOver(final int position) {
			surveillanceHandler.post(new Runnable() {
				@Override
				public void run() {
					mProgressBars.get(position).setVisibility(View.GONE);
					liveItems.get(position).setVisibility(View.VISIBLE);
				}
				});
		
		}
	}
	   /**
		 * 重写界面的显示行为，当界面横向显示时，用户看不见手机的状态栏和导航栏等
		 */
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横向
				isLandscape = true;
				super.hideMenuBar();
				super.setNavigationbarVisible(false);
				super.setToolbarVisible(false);
				mControlbar.setVisibility(View.GONE);
				pageindicator.setVisibility(View.VISIBLE);
				liveGroupContainer.setBackgroundDrawable(null);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				setScrollLayout(dRow*dRow, pages);
			} else { // 竖向
				isLandscape = false;
				super.setNavigationbarVisible(true);
				super.setToolbarVisible(true);
				mControlbar.setVisibility(View.VISIBLE);
				liveGroupContainer.setBackgroundResource(R.drawable.liveview_view_bg);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		      	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				setScrollLayout(dRow*dRow, pages);
			}
		}
	
	/** Setup the live layout*/
	public void setupLiveLayout(List<FrameLayout> frames, int dRow, int width, int height) {
			for (int i = 0; i < dRow * dRow; i++) {
				FrameLayout frameItem = frames.get(i);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
				if (i == 0) {
					frameItem.setLayoutParams(params);
					continue;
				} 
				
				// First column: only below the frame one row up.
				if(i%dRow == 0){
					params.addRule(RelativeLayout.BELOW,frames.get(i-dRow).getId());
				}else if(i < dRow){
					params.addRule(RelativeLayout.RIGHT_OF,frames.get(i-1).getId());
				}else{
					params.addRule(RelativeLayout.RIGHT_OF,frames.get(i-1).getId());
					params.addRule(RelativeLayout.BELOW,frames.get(i-dRow).getId());
				}
				frameItem.setLayoutParams(params);
			}
	}
	
	/** Start the live*/
	public int startLive(LiveSurfaceView live, SurveillanceDevice device,int position) {
		int dNum = device.getDeviceNum();
		int cNum = device.getChannelNum();
		final int pos = position;
		int ret;
		if(isMainStream){
				ret = Live.nativeStartLiveWithType(live, dNum, cNum, position,0);
		}else{
				ret = Live.nativeStartLive(live, dNum, cNum, position);
		}
		int result = -1; 
		
		if (ret == -1) {
			surveillanceHandler.post(new Runnable() {
			@Override
			public void run() {
				mProgressBars.get(pos).setVisibility(View.GONE);
				mIsLives.set(pos, false);
				
			}
			});
		}else{
			mIsLives.set(pos, true);
			Log.d(TAG, "更新成功");
			liveItems.get(position).setIsPlaying(true);
			result = 0;
		}
		return result;
	}

	/** stop the live*/
	public int stopLive(SurveillanceDevice device, int position) {
		int dNum = device.getDeviceNum();
		int cNum = device.getChannelNum();
		liveItems.get(position).setIsPlaying(false);
		int ret = Live.nativeStopLive(dNum, cNum, position);
		int result = -1;
		if (ret != -1) {
			result = 0;
		}
		return result;
	}
	
	/** back press the button*/
	@Override
	public void onBackPressed() {
		Log.i(TAG, "onBackPressed() !!!");
		// Confirming releases the native library and exits through GlobalApplication; cancel does
		// nothing.
		new AlertDialog.Builder(this)
			.setTitle(R.string.hint)
	        .setMessage(R.string.logout_app)
	        .setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Live.nativeRelease();
				GlobalApplication.getInstance().exit();
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()	{
			public void onClick(DialogInterface dialog,	int which) {
			}
		}).show();
	}
	
	
	/**
	 * Writes the mCurLive surface's bitmap as a JPEG at quality 100, named by the current time in
	 * milliseconds; a missing folder shows a toast instead.
	 */
	public void takeScreenshot() {
		if (ensureSDCardAccess()) {
			File file = new File(mScreenshotPath + "/" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream fos = new FileOutputStream(file);
				Log.d(TAG, "bgein compress the bitmap !!!");
				if (null != liveItems.get(mCurLive).getmBitmap()) {
					liveItems.get(mCurLive).getmBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos);
				}
				fos.close();
			} catch (FileNotFoundException e) {
				Log.e(TAG, "FileNotFoundException");
			} catch (IOException e) {
				Log.e(TAG, "IOEception");
			}
		} else {
			CustomToast.makeText(this, R.string.capture_picture_failed, Toast.LENGTH_SHORT).show();
		}
	
	}
	
	private void showStopAllProgressBar() {
	}
	
	
	private void hideStopAllProgressBar() {
	}
	
	/**
	 * Recomputes mCurPage from mCurLive, then stops that page's tiles. Example: mCurLive 5 with
	 * pageSize 4 gives page 1 and stops tiles 4 to 7 within liveChannels.
	 */
	private void stopCurPage() {
		int pageSize = dRow * dRow;
		mCurPage = mCurLive/pageSize;
		int base = mCurPage * pageSize;
		Log.d("RealPlayActivity", "stopCurPage mCurLive is: " + mCurLive);
		Log.d("RealPlayActivity", "stopCurPage mCurPage is: " + mCurPage);
		Log.d("RealPlayActivity", "stopCurPage pageSize is: " + pageSize);
		for(int k = base; k < liveChannels && k < (base + pageSize); k++) {
			stopLive(channels.get(k), k);
		}
	}

	/**
	 * Starts each tile of the current page without checking mPlayNows; used after devices are
	 * (re)opened and by resume-all.
	 */
	private void startCurPage() {
		int pageSize = dRow * dRow;
		int base = mCurPage * pageSize;
		Log.d("RealPlayActivity", "stopCurPage mCurPage is: " + mCurPage);
		Log.d("RealPlayActivity", "stopCurPage pageSize is: " + pageSize);
		for(int k = base; k < liveChannels && k < (base + pageSize); k++) {
			if (startLive(liveItems.get(k), channels.get(k), k) != -1) {
				Log.i(LIVE_TAG, "Open the Live success!");
			} else {
				Log.e(LIVE_TAG, "Open the Live fail!");
			}
		}
	}


	/**
	 * Toggles stop-all. Stopping marks every tile paused and stopped, hides it and stops the
	 * current page natively; resuming marks every tile playing and starts the current page, with
	 * other pages started on later page changes.
	 */
	private void deleteAllChannels() {
		if(!isChannelsAllStop){
			stopAllLiveRecord();
			Log.e("RealPlayActivity", "----------------The liveChannels is:"+liveChannels);
			for(int k =0; k < liveChannels;k++){
				Log.e("RealPlayActivity", "----------------The K  is:"+k);
				mProgressBars.get(k).setVisibility(View.INVISIBLE);
				liveItems.get(k).setVisibility(View.INVISIBLE);
				liveItems.get(k).setProgress(false);
			}
			disableOtherToolBarButoon();
		    mToolbar.getActionButton(Toolbar.ACTION_ENUM.STOP_ALL).setSelected(true);
			mToolbar.getActionButton(Toolbar.ACTION_ENUM.CHANNEL_PLAY_PAUSE).setSelected(true);
		
			Log.d(TAG,"stopall success!!");
			for(int p =0; p < liveChannels;p++){
				mPlayNows.set(p, false);
				liveItems.get(p).setVisibility(View.INVISIBLE);
				deleteChannels.add(new Integer(p));
			}
			setChannelsAllStop(true);
			// The native work runs only if no stop-all or start-all worker is busy; the state
			// flags above change either way.
			if (!isStartAllChannelThread && !isStopAllChannelThread) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						isStopAllChannelThread = true;
						stopCurPage();
						isStopAllChannelThread = false;
						
					}
				}).start();
			}
		
		}else{
			 for(int p =0; p < liveChannels;p++){
				 mPlayNows.set(p, true);
				 deleteChannels.remove(new Integer(p));
				 mProgressBars.get(p).setVisibility(View.VISIBLE);
				 liveItems.get(p).setVisibility(View.INVISIBLE);
				 liveItems.get(p).setProgress(true);
			 }
			mToolbar.getActionButton(Toolbar.ACTION_ENUM.STOP_ALL).setSelected(false);
			enableOtherToolBarButton();
			mToolbar.getActionButton(Toolbar.ACTION_ENUM.CHANNEL_PLAY_PAUSE).setSelected(false);
			Log.d(TAG,"startall success!!");
			setChannelsAllStop(false);
			
			if (!isStartAllChannelThread && !isStopAllChannelThread) {	
				new Thread(new Runnable() {
					@Override
					public void run() {
						isStartAllChannelThread = true;		
						startCurPage();
						// A stop-all pressed while this start ran is honoured by stopping the page
						// again.
						if(isChannelsAllStop){
							stopCurPage();
						}
						isStartAllChannelThread = false;
					}
				}).start();
			}
		}
	}

	
	
	/**
	 * Only flips the flag and the button; a selected button means sound off.
	 */
	private void soundControl(){
		if(isSoundOpen()){
			mToolbar.getActionButton(Toolbar.ACTION_ENUM.SOUND_CONTROL).setSelected(true);
			setSoundOpen(false);
		}else{
			mToolbar.getActionButton(Toolbar.ACTION_ENUM.SOUND_CONTROL).setSelected(false);
			setSoundOpen(true);
		}
	}
	
	/**
	 * Pauses or resumes the focused tile. The worker re-reads mPlayNows after its native call, so
	 * a toggle made meanwhile is applied before the worker ends.
	 */
	private void controlTheChannel(){
		LiveSurfaceView liveView = liveItems.get(focusPosition);
		if(mPlayNows.get(focusPosition)){
		    // A running recording is stopped before its stream goes away.
		    if(mRecNows.get(focusPosition)){
		    	stopLiveRecord(focusPosition);
		    	Log.d(TAG,"SUCESS");
		    	mToolbar.getActionButton(Toolbar.ACTION_ENUM.RECORDED_VIDEO_CONTROL).setSelected(false);
		    }
		    Log.d("adfaf","now"+mPlayNows.get(focusPosition));
			disableOtherToolBarButoon();
			mToolbar.getActionButton(Toolbar.ACTION_ENUM.CHANNEL_PLAY_PAUSE).setSelected(true);
			liveView.setTheChannelStop(true);
			mPlayNows.set(focusPosition, false);
			Log.d("adfaf","now2"+mPlayNows.get(focusPosition));
			liveView.setVisibility(View.INVISIBLE);
			mProgressBars.get(focusPosition).setVisibility(View.INVISIBLE);
			liveItems.get(focusPosition).setProgress(false);
			final int position = focusPosition;
			if (!isStartChannelThread && !isStopChannelThread) {	
				new Thread(new Runnable() {
					@Override
					public void run() {
						isStopChannelThread = true;		
						stopLive(channels.get(position), position);
						if(mPlayNows.get(position)){
							startLive(liveItems.get(position), channels.get(position), position);
						}
						isStopChannelThread = false;
					}
				}).start();
			}
			deleteChannels.add(new Integer(focusPosition));
		}else{
			enableOtherToolBarButton();
			mToolbar.getActionButton(Toolbar.ACTION_ENUM.CHANNEL_PLAY_PAUSE).setSelected(false);
			setChannelsAllStop(false);
			STOP_ALL_Button.setSelected(false);
			liveView.setTheChannelStop(false);
			mPlayNows.set(focusPosition, true);
			mProgressBars.get(focusPosition).setVisibility(View.VISIBLE);
			liveView.setVisibility(View.INVISIBLE);
			liveItems.get(focusPosition).setProgress(true);
			final int position = focusPosition;
			if (!isStartChannelThread && !isStopChannelThread) {	
				new Thread(new Runnable() {
					@Override
					public void run() {
						isStartChannelThread = true;			
						startLive(liveItems.get(position), channels.get(position), position);
						if(!mPlayNows.get(position)){
							stopLive(channels.get(position), position);
						}
						isStartChannelThread = false;
						
					}
				}).start();
			}
			deleteChannels.remove(new Integer(mCurLive));
		}
	}
	
	private int getCurStopChannel(){
		return mStopChannel;
	}
	
	private void setCurStopChannel(int stopChannel){
		mStopChannel = stopChannel;
	}
    
    /**
     * Dims the dependent buttons to alpha 80 of 255 as well as disabling them.
     */
    private void disableOtherToolBarButoon(){
    		Log.d("TEST", "disable sucess!!!!!!!");
    		CAPTURE_Button.setEnabled(false);
    		CAPTURE_Button.getBackground().setAlpha(80);
    		PTZ_Button.setEnabled(false);
    		PTZ_Button.getBackground().setAlpha(80);
    		RECORDED_VIDEO_Button.setEnabled(false);
    		RECORDED_VIDEO_Button.getBackground().setAlpha(80);
    		SOUND_Button.setEnabled(false);
    		SOUND_Button.getBackground().setAlpha(80);
    
    }
    
    private void enableOtherToolBarButton(){
    		Log.d("TEST", "enable sucess!!!!!!!");
    		CAPTURE_Button.setEnabled(true);
    		PTZ_Button.setEnabled(true);
    		RECORDED_VIDEO_Button.setEnabled(true);
    		SOUND_Button.setEnabled(true);
    		CAPTURE_Button.getBackground().setAlpha(255);
    		PTZ_Button.getBackground().setAlpha(255);
    		RECORDED_VIDEO_Button.getBackground().setAlpha(255);
    		SOUND_Button.getBackground().setAlpha(255);
    }
    
    /**
     * True if the screenshot folder exists or could be created.
     */
    private boolean ensureSDCardAccess() {
		File file = new File(mScreenshotPath);
		Log.d(TAG, "the current mScreenshotPath is:" + mScreenshotPath);
		return file.exists() || file.mkdirs();
	}
    
	/**
	 * True only when an active network is reported as connected.
	 */
	public boolean checkNetwork() {
		ConnectivityManager connetMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connetMgr.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	
	/**
	 * Switches to a 1x1 grid, so page index equals tile index, snaps to mCurLive and asks
	 * OnClickThread to stop the other tiles of the old page. Callers set isFullScreen only after
	 * this returns, so the bundle carries false. Example: dRow 2, page 1, mCurLive 5 gives base 4
	 * and stops tiles 4, 6 and 7.
	 */
	public void enterFullScreen(FrameLayout frame) {
		if(liveChannels != 0){
			stopAllLiveRecord();
			saveRow = dRow;
			dRow = 1;
			setScrollLayout(dRow*dRow,pages);
			liveLayout.snapToScreenOnly(mCurLive);
			
			int mPageSize = saveRow*saveRow;
			int base = mCurPage * mPageSize;
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFull", isFullScreen);
			bundle.putInt("except", mCurLive);
			bundle.putInt("pageSize", mPageSize);
			bundle.putInt("base", base);
			msg.setData(bundle);
			clickHandler.sendMessage(msg);
			pageIndicatorViews.get(mCurPage).setEnabled(true);
			mCurPage = mCurLive;
			pageIndicatorViews.get(mCurPage).setEnabled(false);
		}	
	}

	
	/**
	 * Restores the saved grid, snaps to the page holding mCurLive (5 / 4 = page 1) and, with
	 * isFullScreen still true, asks OnClickThread to restart that page's other tiles.
	 */
	public void exitFullScreen(FrameLayout frame) {
		if(liveChannels != 0){
			
			stopAllLiveRecord();
			if(isMainStream){
				mainChannel = -1;
			}
			dRow = saveRow;	
			
			int mPageSize = dRow*dRow;
			int currentPage = mCurLive/mPageSize;
			setScrollLayout(mPageSize, pages);
			liveLayout.snapToScreenOnly(currentPage);
			int base = currentPage * mPageSize;
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFull", isFullScreen);
			bundle.putInt("except", mCurLive);
			bundle.putInt("pageSize", mPageSize);
			bundle.putInt("base", base);
			msg.setData(bundle);
			clickHandler.sendMessage(msg);
			pageIndicatorViews.get(mCurPage).setEnabled(true);
			mCurPage = currentPage;
			pageIndicatorViews.get(mCurPage).setEnabled(false);
		}	
	}
	

	
	/**
	 * Acts only when mCurLive lies on the current page, for example tiles 4 to 7 of page 1 with 4
	 * tiles per page, then toggles recording.
	 */
	public void ClickLiveRecord(){
		int pageSize = dRow * dRow;
		int base = mCurPage * pageSize;
		if(mCurLive >= base && mCurLive < base+pageSize){
		    if (mRecNows.get(mCurLive)) {
		    	/** 停止录像 */
		    	stopLiveRecord(focusPosition);
		    	mToolbar.getActionButton(Toolbar.ACTION_ENUM.RECORDED_VIDEO_CONTROL).setSelected(false);
		    } else {
		        /** 启动录像 */
				startLiveRecord();
				mToolbar.getActionButton(Toolbar.ACTION_ENUM.RECORDED_VIDEO_CONTROL).setSelected(true);
			}
		}
	}
	
	/**
	 * Records the focused tile into the screenshot folder; the mark and flag are set only when the
	 * native call does not return -1.
	 */
	public void startLiveRecord() {
		if (-1 == Live.nativeStartLiveRecord(mScreenshotPath, channels.get(focusPosition).getDeviceNum(), channels.get(focusPosition).getChannelNum(), focusPosition)) {
			CustomToast.makeText(this, R.string.start_live_record_fail, Toast.LENGTH_SHORT).show();
		} else {
			mRecSinals.get(focusPosition).setVisibility(View.VISIBLE);
			mRecNows.set(focusPosition, true);
		}
	}
	
	/**
	 * Flag and mark are cleared only when the native stop succeeds.
	 */
	public void stopLiveRecord(int position) {
		if (-1 != Live.nativeStopLiveRecord(channels.get(position).getDeviceNum(), channels.get(position).getChannelNum())) {
			mRecSinals.get(position).setVisibility(View.GONE);
			mRecNows.set(position, false);
		}
	}

	/**
	 * The flag is cleared before stopLiveRecord runs, so it ends up false even if the native stop
	 * fails.
	 */
	private void stopAllLiveRecord(){	
	    	for(int i = 0;i<liveChannels;i++){
	    		if(mRecNows.get(i)){
	    			mRecSinals.get(i).setVisibility(View.GONE);
	    			RECORDED_VIDEO_Button.setSelected(false);
	    			mRecNows.set(i, false);
	    			stopLiveRecord(i);
	    		}
	    	}	    	
	}
	
	/**
	 * Landscape divides the height captured at start-up, since width and height swap on rotation.
	 * Example: screenWidth 712, dRow 2 gives a portrait tile 356 wide.
	 */
	public int getLiveWidth(boolean isLandscape){
		int width;
		if (isLandscape) {
			width = screenHeight / dRow;
		} else {
			width = screenWidth / dRow;
		}
		return width;
	}
	
	public int getLiveHeight(boolean isLandscape){
		int height;
		if (isLandscape){
			height = screenWidth/dRow;
		}else{
			// Integer division comes first: 712 / 2 = 356, times 0.75 gives 267, a 4:3 tile.
			height = (int) (screenWidth / dRow * 0.75f);
		}
		return height;
	}

	/**
	 * Must run before mCurPage is updated, since it re-enables the old page's indicator.
	 */
	private void setCurPoint(int index) {
		pageIndicatorViews.get(mCurPage).setEnabled(true);
		pageIndicatorViews.get(index).setEnabled(false);
	}

	public int getptzDeviceNum() {
		return ptzDevicenum;
	}
	public int getptzChannel() {
		return ptzChannel;
	}
	
	
	/**
	 * ptz控制对话框的背景图 按帧动画展示不同的方向
	 */
	private void setFrameBackGround() {
		frameLayout1.setBackgroundResource(R.drawable.arrow_left_up_list);
		frameLayout2.setBackgroundResource(R.drawable.arrow_up_list);
		frameLayout3.setBackgroundResource(R.drawable.arrow_right_up_list);
		frameLayout4.setBackgroundResource(R.drawable.arrow_left_list);
		frameLayout5.setBackgroundResource(R.drawable.arrow_right_list);
		frameLayout6.setBackgroundResource(R.drawable.arrow_left_down_list);
		frameLayout7.setBackgroundResource(R.drawable.arrow_down_list);
		frameLayout8.setBackgroundResource(R.drawable.arrow_right_down_list);
	}

	/**
	 * Opens PTZ on ptzDevicenum; on success the manager shows its controls and isExsitPTZ is set.
	 * Returns 0 or -1; when not called from the button, selects the PTZ button itself.
	 */
	private int openPTZ(boolean fromButton) {
		int result = -1;
		if (!fromButton)
			mToolbar.getActionButton(Toolbar.ACTION_ENUM.PTZ).setSelected(true);
		int ret = Live.nativePTZOpen(ptzDevicenum);
		if(ret == -1){
			Log.d(TAG, "start open PTZ failed!!!");
			isExsitPTZ = false;
		}else{
			mPTZManager.openPTZ();
			Log.d(TAG, "start open PTZ success!!!");
			isExsitPTZ = true;
			result = 0;
		}
		return result;
	}


	/**
	 * Toggles PTZ for the focused tile. Open and full screen: close and leave full screen; open in
	 * the grid: only deselect the button; closed: open, then enter full screen unless already
	 * there.
	 */
	private void ptzButtonAction(boolean fromButton) {
		mQualityLayout.setVisibility(View.GONE);
		// PTZ goes to the focused tile's own device and channel.
		ptzDevicenum = channels.get(focusPosition).getDeviceNum();
		ptzChannel = channels.get(focusPosition).getChannelNum();
		GlobalApplication.getInstance().setOpenQuality(false);	
		FrameLayout ptzControlframe = frameLayouts.get(focusPosition);
		if(liveChannels != 0){
				if(mPTZManager.isPTZOpen()){
					mToolbar.getActionButton(Toolbar.ACTION_ENUM.PTZ).setSelected(false);
					if (isFullScreen) {	
						closePTZ(fromButton);
						exitFullScreen(ptzControlframe);
						isFullScreen = false;
						ptzDirectionLayout.setVisibility(View.GONE);
						Log.d(TAG, "ptzlayout close!!");
					}	
				}else{
					mToolbar.getActionButton(Toolbar.ACTION_ENUM.PTZ).setSelected(true);
					if(!isFullScreen){
						// PTZ is opened before enterFullScreen and isFullScreen is set after it,
						// so the full-screen message carries false and the other tiles are
						// stopped.
						openPTZ(fromButton);
						enterFullScreen(ptzControlframe);
						isFullScreen = true;
						ptzDirectionLayout.setVisibility(View.VISIBLE);	
						Log.d(TAG, "ptzlayout open!!");
						closeAllFrame();
				
					}else{
						openPTZ(fromButton);
						ptzDirectionLayout.setVisibility(View.VISIBLE);	
						Log.d(TAG, "ptzlayout open!!");
						closeAllFrame();
					}
				}
			
		}
	}

	
	/**
	 * Hides the manager's controls, then closes PTZ natively on ptzDevicenum; returns 0 or -1.
	 */
	private int closePTZ(boolean fromButton) {
		int result = -1;
		mPTZManager.closePTZ();
		int ret = Live.nativePTZClose(ptzDevicenum);
		if(ret == -1){
			Log.d(TAG, "start open PTZ failed!!!");
		}else{
			Log.d(TAG, "start open PTZ success!!!");
			result = 0;
		}
		return result;
	}
	

	
	private void startFrameAnimation() {
		Log.d(TAG, "start Animatino sucess!!");
		AnimationDrawable ptzup = (AnimationDrawable) frameLayout1.getBackground();
		ptzup.start();
		AnimationDrawable ptzup2 = (AnimationDrawable) frameLayout2.getBackground();
		ptzup2.start();
		AnimationDrawable ptzup3 = (AnimationDrawable) frameLayout3.getBackground();
		ptzup3.start();
		AnimationDrawable ptzup4 = (AnimationDrawable) frameLayout4.getBackground();
		ptzup4.start();
		AnimationDrawable ptzup5 = (AnimationDrawable) frameLayout5.getBackground();
		ptzup5.start();
		AnimationDrawable ptzup6 = (AnimationDrawable) frameLayout6.getBackground();
		ptzup6.start();
		AnimationDrawable ptzup7 = (AnimationDrawable) frameLayout7.getBackground();
		ptzup7.start();
		AnimationDrawable ptzup8 = (AnimationDrawable) frameLayout8.getBackground();
		ptzup8.start();
	}

	/**
	 * Stops every direction animation so only the next chosen arrow animates.
	 */
	private void stopAllAnimation() {
		Log.d(TAG, "stop Animatino sucess!!");
		((AnimationDrawable) frameLayout1.getBackground()).stop();
		((AnimationDrawable) frameLayout2.getBackground()).stop();
		((AnimationDrawable) frameLayout3.getBackground()).stop();
		((AnimationDrawable) frameLayout4.getBackground()).stop();
		((AnimationDrawable) frameLayout5.getBackground()).stop();
		((AnimationDrawable) frameLayout6.getBackground()).stop();
		((AnimationDrawable) frameLayout7.getBackground()).stop();
		((AnimationDrawable) frameLayout8.getBackground()).stop();
	}
	

	/**
	 * Hides all direction arrows; called before one is shown and on finger release.
	 */
	private void closeAllFrame() {
		frameLayout1.setVisibility(View.GONE);
		frameLayout2.setVisibility(View.GONE);
		frameLayout3.setVisibility(View.GONE);
		frameLayout4.setVisibility(View.GONE);
		frameLayout5.setVisibility(View.GONE);
		frameLayout6.setVisibility(View.GONE);
		frameLayout7.setVisibility(View.GONE);
		frameLayout8.setVisibility(View.GONE);
	}

	public boolean isChannelsAllStop() {
		return isChannelsAllStop;
	}

	public void setChannelsAllStop(boolean isChannelsAllStop) {
		this.isChannelsAllStop = isChannelsAllStop;
	}

	public boolean isSoundOpen() {
		return isSoundOpen;
	}

	public void setSoundOpen(boolean isSoundOpen) {
		this.isSoundOpen = isSoundOpen;
	}

	
	/**
	 * Releases any earlier player and plays the capture sound from a raw resource; errors are only
	 * printed.
	 */
	public void takePictureSound() {
		try{
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
			mMediaPlayer = new MediaPlayer();
			if(mMediaPlayer.isPlaying()){
				mMediaPlayer.reset();
			}
			AssetFileDescriptor assetFd = getResources().openRawResourceFd(R.raw.paizhao);
			mMediaPlayer.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
			assetFd.close();
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	   /**
	    * Debounces page swipes: the message is held 500 ms on this thread, then compared with the
	    * current page and direction to choose what OnchangeThread stops and starts.
	    */
	   private class MyHandlerThread extends HandlerThread implements Handler.Callback{

			public MyHandlerThread(String name) {
				super(name);
			}

			@Override
			public boolean handleMessage(Message msg) {
				int changeState;
				int beforeChange = msg.getData().getInt("beforeChange");
				int afterChange = msg.getData().getInt("afterChange");
				int direct = msg.getData().getInt("changeDirect");
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				// A settled page gets state 1 (start only) when its stop was already sent,
				// otherwise state 2 (stop old, start new). Example: one swipe 0→1 with nothing
				// after it gives state 2, stopping page 0 and starting page 1.
				if(afterChange == mCurPage && direct == changeDirect){
					if(globaChangeState == 0){
						changeState = 1;
					}else{
						changeState = 2;
					}
					globaChangeState = -1;
				}else{
					// While a stop-only result is pending (globaChangeState 0), a further
					// mismatching message is dropped, and OnChangePage may send the next one.
					if(globaChangeState==0){
						isThreadSleep = false;
						return true;
					}else{
						// The first mismatch sends a stop-only order for the page being left.
						globaChangeState = 0;
					}
					changeState = 0;
				}
				Log.i("RealPlayActivity", "changeState-----" + changeState);
				Message changeMsg =  new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("beforeChange", beforeChange);
				bundle.putInt("afterChange", afterChange);
				bundle.putInt("changeState", changeState);
				changeMsg.setData(bundle);	
				changeHandler.sendMessage(changeMsg);
				// Lets OnChangePage send the next page-change message.
				isThreadSleep = false;
				return true;
			}
	   }
		/**
		 * Executes page orders from MyHandlerThread: state 0 stops the old page, 1 starts the new
		 * page, 2 does both; pageSize is read from dRow when the message is handled.
		 */
		private class OnchangeThread extends HandlerThread implements Handler.Callback{		
			private int afterChange;
			private int beforeChange;
			private int pageSize;
			private int changeState;
			
			public OnchangeThread(String name) {
				super(name);
			}

			@Override
			public boolean handleMessage(Message msg) {		
				Bundle bundle = msg.getData();
				beforeChange = bundle.getInt("beforeChange");
				afterChange = bundle.getInt("afterChange");
				changeState  = bundle.getInt("changeState");
				pageSize = dRow*dRow;
				switch(changeState){
					case 0:
						 stopChangedLive();
						 break;
					case 1:
						 startChangingLive();
						 break;
					case 2:
						 stopChangedLive();
						 startChangingLive();
						 break;
				}
				return true;
			}		
			
			public void unSelected(){
				stopAllLiveRecord();
			}
			
			/**
			 * Stops every tile of the old page, paused ones included.
			 */
			public void stopChangedLive(){
				int base =  beforeChange * pageSize;
				int j = base;
				while(j < liveChannels && j< (pageSize+base)){
					int ret = stopLive(channels.get(j),j);
					if (ret != -1) {
						Log.i(LIVE_TAG, "Stop the Live success!");
					} else {
						Log.e(LIVE_TAG, "Stop the Live fail!");
					}
					j++;
				}				
			}
			
			/**
			 * Starts only the tiles of the new page that the user has not paused.
			 */
			public void startChangingLive(){
				int base =  afterChange * pageSize;
				int j = base;
				while(j < liveChannels && j< (pageSize+base)){
					if(mPlayNows.get(j)){
						int ret = startLive(liveItems.get(j),channels.get(j),j);
						if (ret != -1) {
							Log.i(LIVE_TAG, "Start the Live success!");
						} else {
							Log.e(LIVE_TAG, "Start the Live fail!");
						}
					}
					j++;
				}
			}
		}
		
		/**
		 * Each broadcast stops recordings first; screen off closes the devices, user present is
		 * ignored, and screen on shows spinners and reopens the current page, unless a
		 * screen-state worker is already running.
		 */
		class ScreenOnReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				stopAllLiveRecord();
				if (action.equals(Intent.ACTION_SCREEN_OFF)) {
					GlobalVariable.isScreenOn=false;
					if (!isScreenOnStartThread && !isScreenOnStopThread) {
						new  ScreenOnReceiverCloseThread().start();
					}		
				}else  if(action.equals(Intent.ACTION_USER_PRESENT)){
					
				} else {	
					GlobalVariable.isScreenOn=true;
					int pageSize = dRow * dRow;
					int base = mCurPage * pageSize;
					for(int k = base; k< liveChannels && k< base+pageSize;k++){
						if(mPlayNows.get(k)){
							mProgressBars.get(k).setVisibility(View.VISIBLE);
							liveItems.get(k).setVisibility(View.INVISIBLE);
							liveItems.get(k).setProgress(true);
						}
					}
					if (!isScreenOnStartThread && !isScreenOnStopThread) {
						new ScreenOnReceiverStartThread().start();
					}
					
				}
			}
		}	
		
		
		/**
		 * Closes the devices, then reopens them and the current page if the screen came back on
		 * meanwhile.
		 */
		class ScreenOnReceiverCloseThread extends Thread{

			@Override
			public void run() {
				super.run();
				isScreenOnStopThread = true;
				closeDevice();
				if(GlobalVariable.isScreenOn && liveChannels != 0){
					openDevice(devices);
					startCurPage();
				}
				isScreenOnStopThread = false;
			}	
		}
		
		/**
		 * Closes and reopens the devices, and closes them again if the screen turned off
		 * meanwhile, so the last state wins.
		 */
		class ScreenOnReceiverStartThread extends Thread{

			@Override
			public void run() {
				super.run();
				isScreenOnStartThread = true;
				closeDevice();
				if(GlobalVariable.isScreenOn && liveChannels != 0){
					openDevice(devices);
					startCurPage();
				
				}
				if(!GlobalVariable.isScreenOn){
					closeDevice();
				}
				isScreenOnStartThread = false;
			}	
		}
		
		
		/**
		 * Executes full-screen messages: isFull true means full screen is being left, so the other
		 * tiles of the page are restarted; false means it is being entered, so they are stopped.
		 */
		private class OnClickThread extends HandlerThread implements Handler.Callback{	
			private boolean isFull;
			private int except;	
			private int pageSize;
			private int base;
			
			public OnClickThread(String name) {
				super(name);
			}

			@Override
			public boolean handleMessage(Message msg) {		
				Bundle mBundle = msg.getData();
				isFull = mBundle.getBoolean("isFull"); 
				except = mBundle.getInt("except");
				pageSize = mBundle.getInt("pageSize");
				base = mBundle.getInt("base");
				if(isFull){
					startOtherLives(except);
				}else{
					stopOtherLives(except);
				}
				return true;
			}		
			
			
			public void startOtherLives(int except){
				Log.d("RealPlayActivity", "startOtherLives base is: " + base); 
				Log.d("RealPlayActivity", "startOtherLives except is: " + except); 
				// Tiles in deleteChannels are skipped, and only unpaused tiles other than the
				// full-screen one are started.
				for(int k = base;k < liveChannels && k < (base + pageSize); k++) {
					if(!deleteChannels.contains(new Integer(k))){
						if(k != except && mPlayNows.get(k)) {
							startLive(liveItems.get(k), channels.get(k), k);
						}		
					}
				}
			}
			
			public void stopOtherLives(int except){
				Log.d("RealPlayActivity", "startOtherLives base is: " + base); 
				Log.d("RealPlayActivity", "startOtherLives except is: " + except); 
				// Tiles in deleteChannels are skipped; each other tile except the full-screen one
				// is stopped.
				for(int k = base;k < liveChannels && k < (base + pageSize); k++) {
					if(!deleteChannels.contains(new Integer(k))){
						if(k != except) {
							stopLive(channels.get(k),k);
						}		
					}
				}
			}
	}
}
