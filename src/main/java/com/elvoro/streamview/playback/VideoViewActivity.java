/*
 * Plays a video file with the platform VideoView and a MediaController. onCreate parses the file
 * path from the "videoFileName" extra into a Uri. onResume loads and starts it, and onPause saves
 * the current position and releases the player. When the video completes, or back is pressed, the
 * app returns to VideoListActivity and this activity finishes.
 */
package com.elvoro.streamview.playback;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.elvoro.streamview.R;
import com.elvoro.streamview.component.BaseActivity;
import com.elvoro.streamview.global.GlobalApplication;

/**
 * It's to implement to play back the video
 * 
 */
public class VideoViewActivity extends BaseActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener
{
	public static final String TAG = "VideoPlayer";
	private VideoView mVideoView;

	/**
	 * The value -1 means no position is saved; onPause sets it and onResume clears it after
	 * seeking.
	 */
	private int mPositionWhenPaused = -1;

	private Uri mUri;

	private static String videoFileName = null;
	private MediaController mMediaController;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_view);
		// Hides the status bar so the video uses the whole screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		findViews();
		setListener();
		mVideoView = (VideoView) findViewById(R.id.videoView);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnErrorListener(this);

		videoFileName = getIntent().getStringExtra("videoFileName");

		mUri = Uri.parse(videoFileName);
		mMediaController = new MediaController(this);

		mVideoView.setMediaController(mMediaController);
		GlobalApplication.getInstance().addActivity(this);

	}

	private void findViews()
	{
		getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
		super.getToolbar().setVisibility(View.GONE);
		super.getRightButton().setVisibility(View.GONE);
	}

	protected void setListener()
	{
		getLeftButton().setOnClickListener(new OnClickListener()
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
		super.onDestroy();
		GlobalApplication.getInstance().removeActivity(this);
	}

	protected void goToVideoListActivity()
	{
		Intent intent = new Intent();
		intent.setClass(this, VideoListActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed()
	{
		Log.i(TAG, "onBackPressed() !!!");
		goToVideoListActivity();
	}

	@Override
	public void onPause()
	{
		// The position is read before stopPlayback, because stopping releases the player and its
		// position is lost.
		mPositionWhenPaused = mVideoView.getCurrentPosition();
		mVideoView.stopPlayback();
		Log.d(TAG, "OnStop: mPositionWhenPaused = " + mPositionWhenPaused);
		Log.d(TAG, "OnStop: getDuration  = " + mVideoView.getDuration());

		super.onPause();
	}

	@Override
	public void onResume()
	{
		// The video is loaded and started on every resume, since onPause released the player. A
		// saved position is sought once and then cleared, so later resumes start fresh.
		mVideoView.setVideoURI(mUri);
		mVideoView.start();
		if (mPositionWhenPaused >= 0)
		{
			mVideoView.seekTo(mPositionWhenPaused);
			mPositionWhenPaused = -1;
		}
		super.onResume();
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra)
	{
		// Returning false leaves the error unhandled, so the VideoView applies its default error
		// handling.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		// When the video finishes, the app goes back to the list and this activity finishes.
		goToVideoListActivity();
	}
}
