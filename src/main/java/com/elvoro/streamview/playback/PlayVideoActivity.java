/*
 * Plays a recorded video through the Playback native calls and draws each decoded frame onto a
 * SurfaceView. onCreate opens the file named by the "videoFileName" extra, onStart starts playback
 * and onDestroy closes it. methodCallback receives each frame as an ARGB pixel array and stores it
 * in static fields that it shares with the drawing code, along with the scale matrix, the surface
 * holder and the flags. The first frame posts updateUI to the Handler so the surface is scaled to
 * the screen width. After that, each frame is drawn only while the surface exists. The toolbar
 * offers capture, pause and start, and a capture saves the last drawn bitmap as a JPEG.
 */
package com.elvoro.streamview.playback;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Toast;

import com.elvoro.streamview.R;
import com.elvoro.streamview.api.Playback;
import com.elvoro.streamview.component.BaseActivity;
import com.elvoro.streamview.component.CustomToast;
import com.elvoro.streamview.component.Toolbar;
import com.elvoro.streamview.component.Toolbar.ACTION_ENUM;
import com.elvoro.streamview.component.Toolbar.ActionImageButton;
import com.elvoro.streamview.component.Toolbar.ItemData;
import com.elvoro.streamview.component.Toolbar.OnItemClickListener;
import com.elvoro.streamview.global.GlobalApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * It's to implement to play back the video
 * 
 */
public class PlayVideoActivity extends BaseActivity implements SurfaceHolder.Callback
{
	public static String TAG = "PlayVideoActivity";
	private Toolbar mToolbar;

	private static String videoFileName = null;
	private static Bitmap mBitmap;
	/**
	 * Set in onCreate to the screen width minus 20, so a 720-pixel screen gives 700; updateUI
	 * scales frames to this width.
	 */
	private static int mScreemWidth;
	private static int mScreemHeight;
	private static Matrix matrix;
	private static SurfaceHolder mSurfaceHolder;
	private static SurfaceView mSurfaceView = null;
	private static Canvas canvas;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed, so frames that arrive while no
	 * surface exists are dropped.
	 */
	private static boolean mbLoop = true;
	/**
	 * Reset in onCreate, so each new activity scales the surface again on its first frame.
	 */
	private static boolean isPlaying;
	private String mScreenshotPath = GlobalApplication.getInstance().getmPath();
	
     /**
      * Set true by methodCallback for each new frame and set false by draw, so the same frame is
      * not drawn twice.
      */
     public static boolean isUpdate = true;

	/**
	 * The last frame's pixels, with its size in mWidth and mHeight; updateUI and draw both read
	 * these.
	 */
	static int data[];
	static int mWidth;
	static int mHeight;

	/**
	 * Created in onCreate, so the posted updateUI runs on the thread that created the activity.
	 */
	private static Handler mHandler;
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// The result is only logged; -1 means failure, and the activity carries on either way.
		if (Playback.nativePlaybackStart() != -1)
		{
			Log.i(TAG, "nativePlaybackStart success!");
		}
		else
		{
			Log.e(TAG, "nativePlaybackStart fail!");
		}
	};

	void findView()
	{
		super.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
		super.getRightButton().setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the display awake while the activity shows video.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.video_playback_view);

		super.setTitle(R.string.playback);
		initToolBar();
		findView();
		setListener();
		
		mScreemHeight = GlobalApplication.getInstance().getScreenHeight();
		mScreemWidth = GlobalApplication.getInstance().getScreenWidth() - 20;

		videoFileName = getIntent().getStringExtra("videoFileName");
		
		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		mSurfaceHolder = mSurfaceView.getHolder();
		// Registers this activity so the surface callbacks can toggle mbLoop.
		mSurfaceHolder.addCallback(this);
		mSurfaceView.setFocusable(true);
		mHandler = new Handler();
		matrix = new Matrix();

		if (Playback.nativePlaybackOpen(this,videoFileName) != -1)
		{
			Log.i(TAG, "Open the videoFileName :" + videoFileName + " success!");
		}
		else
		{
			Log.e(TAG, "Open the videoFileName :" + videoFileName + " fail!");
		}
		
		// An identity scale is used until updateUI replaces it with the screen-fit scale.
		matrix.setScale(1, 1, 0, 0);
		isPlaying = false;
		GlobalApplication.getInstance().addActivity(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStop()
	{

		super.onStop();
		Log.d(TAG, "onStop()  !!!");
	}

	protected void setListener()
	{
		super.getLeftButton().setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				goToVideoListActivity();
			}
		});
	}

	
	@Override
	protected void onDestroy()
	{
		Log.d(TAG, "onDestroy()  !!!");
		if (Playback.nativePlaybackClose() != -1)
		{
			Log.i(TAG, "nativePlaybackClose()  success !!!");
		}
		else
		{
			Log.e(TAG, "nativePlaybackClose()  fail !!!");
		}
		super.onDestroy();
		GlobalApplication.getInstance().removeActivity(this);
	}

	// Receives a decoded frame and draws it on the surface
	public static void methodCallback(int[] rawdata, int width, int height)
	{
		// Only the array reference is kept; draw copies the pixels into a new Bitmap later.
		data = rawdata;
		mWidth = width;
		mHeight = height;

		// Only the first frame after onCreate posts updateUI, because the frame size is taken to
		// stay the same afterwards.
		if (!isPlaying)
		{
		    mHandler.post(mUpdateResults);
			isPlaying = true;
		}

		isUpdate = true;
		// Drawing runs on the thread that delivered the frame, not through the Handler.
		DrawBitmap();
	}

	static Runnable mUpdateResults = new Runnable()
	{
		public void run()
		{
			updateUI();
		}
	};
 
	protected void goToVideoListActivity()
	{
		Intent intent = new Intent();
		intent.setClass(this, VideoListActivity.class);
		startActivity(intent);
		finish();
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		mbLoop = true;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{

	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		mbLoop = false;
	}

	public static void draw()
	{
		try
		{
			// lockCanvas returns null when the surface is not ready; in that case nothing is
			// drawn, and finally skips the unlock.
			canvas = mSurfaceHolder.lockCanvas();
			if (mSurfaceHolder == null || canvas == null)
			{
				return;
			}
			// This needs data.length to be at least mWidth * mHeight, for example 352 * 288 =
			// 101376. Otherwise it throws, and the catch below logs the error.
			mBitmap = Bitmap.createBitmap(data, mWidth, mHeight, Bitmap.Config.ARGB_8888);
			if (mBitmap != null)
			{
				// mBitmap is kept after drawing, because takeScreenshot compresses this same
				// bitmap.
				canvas.drawBitmap(mBitmap, matrix, null);
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "draw is Error!");
		}
		finally
		{
			if (canvas != null)
			{
				// Posting in finally means a locked canvas is released even when bitmap creation
				// fails.
				mSurfaceHolder.unlockCanvasAndPost(canvas);
			}      
		}
		isUpdate = false;
	}

	public static void DrawBitmap()
	{
		// Draws only if the surface exists, a new frame is pending and pixels are present. Any
		// exception is silently dropped.
		if (mbLoop)
		{
			try
			{
				if(isUpdate)
				{
					if (data != null)
					{
						draw();
					}
				}
			}
			catch (Exception e)
			{
			}
		}
	}
	
	
	public void takeScreenshot()
    {
		if(ensureSDCardAccess())
		{
        Log.d(TAG, "excuted the saveScreenshot()!!!!");       
        // Each capture gets a new file named by the current time in milliseconds, so captures
        // never overwrite one another.
        File gridImageFile = new File(mScreenshotPath + "/" + System.currentTimeMillis() + ".jpg");
        try
        {
            FileOutputStream out = new FileOutputStream(gridImageFile);
            // If no frame has been drawn yet, the file is still created empty and the success
            // toast is still shown.
            if(null != mBitmap)
            {
                // Uses quality 100, the highest JPEG quality.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            out.close();   
            CustomToast.makeText(this, R.string.capture_picture_succ, Toast.LENGTH_SHORT).show();     
        }
        catch (FileNotFoundException e)
        {
            Log.e(TAG, "FileNotFoundException");
        }
        catch (IOException e)
        {
            Log.e(TAG, "IOEception");
        }	
		}
		else
		{
			Log.e(TAG, "ensureSDCardAccess() fail !!!!");
			CustomToast.makeText(this, R.string.capture_picture_failed, Toast.LENGTH_SHORT).show();
		}      
    }
	
    private void initToolBar()
    {
        mToolbar = super.getToolbar();

        ArrayList<ItemData> toolList = new ArrayList<ItemData>();

         // The toolbar items are capture, play/pause and stop-all, and the click listener maps
         // each one through its ACTION_ENUM.
         toolList.add(new ItemData(ACTION_ENUM.CAPTURE_PIC, R.drawable.liveview_capturepic_selector));
        toolList.add(new ItemData(ACTION_ENUM.CHANNEL_PLAY_PAUSE, R.drawable.playback_pause_selector));
	    toolList.add(new ItemData(ACTION_ENUM.STOP_ALL, R.drawable.liveview_play_selector));
  
        mToolbar.setItemsData(toolList);

        // add listener for toolbar
        OnItemClickListener listener = new OnItemClickListener()
        {

            @Override
            public void onItemClick(ActionImageButton mActionImageButton)
            { 
                ItemData data = mActionImageButton.getItemData();
                ACTION_ENUM actionID = data.getActionID();
                dispatchToolbarAction(actionID);
            }
        };

        // set listener
        mToolbar.setOnItemsClickListener(listener);
    }

    private void dispatchToolbarAction(ACTION_ENUM action)
    {
        switch (action)
        {
        	// This item uses the play icon and calls nativePlaybackStart, which resumes playback.
        	case STOP_ALL:
        	{
        		  if (Playback.nativePlaybackStart() != -1)
        	         {
        	           Log.i(TAG, "nativePlaybackStart success!");
        	           
        	         }
        	         else
        	         {
        	           Log.e(TAG, "nativePlaybackStart fail!");
        	         }    
        		  // The toast is shown whether or not the native call succeeded; the same holds
        		  // for pause below.
        		  CustomToast.makeText(this, R.string.playback_start, Toast.LENGTH_SHORT).show();
        		  
        		  
        		break;
        	}
              case CHANNEL_PLAY_PAUSE:
          	{
          		   if (Playback.nativePlaybackPause() != -1)
          		   {
          		         Log.i(TAG, "nativePlaybackPause  success !!!");
          		   }
          		   else
          		   {
          		         Log.e(TAG, "nativePlaybackPause  fail !!!");
          		   }
                   CustomToast.makeText(this, R.string.playback_pauseing, Toast.LENGTH_SHORT).show();
          		    
          		   break;
          	}    
            case CAPTURE_PIC:
            {
            	takeScreenshot();
            	break;
            }
        default:
            break;
        }
    }
	
	
	private static void updateUI()
	{

		// The scale is the screen width over the frame width, used on both axes to keep the aspect
		// ratio. For example, 700 / 352 ≈ 1.989 and 288 * 1.989 gives a surface height of 572.
		float scaleWidth = (float) mScreemWidth / mWidth;
		matrix.setScale(scaleWidth, scaleWidth);

		mSurfaceHolder.setFixedSize(mScreemWidth, (int) (mHeight * scaleWidth));
	}

	private boolean ensureSDCardAccess()
     {
		File mFolder = new File(mScreenshotPath);
		 Log.d(TAG, "the current mScreenshotPath is:" + mScreenshotPath);
		// Returns true if the folder already exists or if it could be created.
		return mFolder.exists() || mFolder.mkdirs();
     }

	@Override
	public void onBackPressed()
	{
		Log.i(TAG, "onBackPressed() !!!");
		// Back returns to the video list and finishes this activity, instead of the default back
		// behavior.
		goToVideoListActivity();
	}
}
