/*
 * Lists the video files in the app's storage folder. A tap opens a file in VideoViewActivity, and
 * a long press offers to delete it. onCreate reads the file names into the parallel arrays
 * videoTitle and videoPaths. A background thread then sends one Video per Handler message, about
 * 100 ms apart, and the Handler appends it to mListVideo and refreshes the adapter. List positions
 * are used directly as indexes into videoPaths, so the arrays and mListVideo must stay in the same
 * order, including after a deletion.
 */
package com.elvoro.streamview.playback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.elvoro.streamview.R;
import com.elvoro.streamview.component.BaseActivity;
import com.elvoro.streamview.global.GlobalApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * It's to implement to show the videoList in the gallery
 * 
 */
public class VideoListActivity extends BaseActivity
{
	private static final String TAG = "VideoListActivity";
	private ListView listview;
	private ArrayList<Video> mListVideo;
	private VideoAdapter adapter;
	/**
	 * Full paths, in the same order as videoTitle and as the rows of the list.
	 */
	private String[] videoPaths;
	private String[] videoTitle;
	private boolean comBack = false;
	private Handler mHandler;
	/**
	 * The folder that is scanned for videos; each path is this string joined directly with a file
	 * name.
	 */
	private String mPath=GlobalApplication.getInstance().getmPath();
	 
	private View mProgressBar;

	private void findViews()
	{
		listview = (ListView) findViewById(R.id.listview);
		super.getRightButton().setVisibility(View.GONE);
		mProgressBar = findViewById(R.id.progressbar);
	}
 
	protected void goToLocalVideo(String data)
	{
		Intent it = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(data);
		it.setDataAndType(uri, "video/mp4");
		it.setClassName("com.cooliris.media", "com.cooliris.media.MovieView");
		try
		{
			startActivity(it);
		}
		catch (Exception e)
		{
			Log.e(TAG, "");
		}
	}

	protected void setListener()
	{
		listview.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The row position indexes videoPaths, which relies on the list rows and the array
				// staying in the same order.
				goToVideoViewActivity(videoPaths[position]);
			}
		});
		
		listview.setOnItemLongClickListener(new OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
			{
 
					// The dialog is modal only in look; the file is deleted only when the positive
					// button is pressed.
					new AlertDialog.Builder(VideoListActivity.this).setTitle(R.string.hint).setMessage(R.string.delete_video_hint)
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									DeleteFile(videoPaths[position], position);
								}
							}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{

								}
							}).show();
				// Returning true consumes the long press, so the ordinary item click does not fire
				// as well.
				return true;
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		super.setTitle(R.string.video_playback);
		setContentView(R.layout.listview);
		
		super.getToolbar().setVisibility(View.GONE);

		findViews();
		setListener();
		mListVideo = new ArrayList<Video>();
		adapter = new VideoAdapter(mListVideo, this);
		listview.setAdapter(adapter);

		// If the folder can't be found or created, videoTitle and videoPaths stay null.
		if(ensureSDCardAccess())
		{
            videoTitle = FileUtil.getVideoNames(mPath);
            videoPaths = new String[videoTitle.length];

			for (int i = 0; i < videoTitle.length; i++)
			{
            	videoPaths[i] = mPath + videoTitle[i];
			}

            // The progress bar is shown only when there is at least one video, and the message for
            // the last video hides it again.
            if (videoPaths.length > 0)
            {
                mProgressBar.setVisibility(View.VISIBLE);
            }
		}

		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
                    case 0:
                    {
                        mProgressBar.setVisibility(View.GONE);
                        // Runs on the main thread, so mListVideo is only changed there, never by
                        // the loader thread.
                        mListVideo.add((Video) msg.obj);
                        adapter.refresh(mListVideo);
                        break;
                    }
                    case 1:
                    {
                        mListVideo.add((Video) msg.obj);
                        adapter.refresh(mListVideo);
                        break;
                    }
					default:
						break;
				}

			}
		};
		
		// Feed the list one video at a time; what == 0 marks the last one
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					for (int i = 0; i < videoPaths.length; i++)
					{
						Video video = new Video(videoTitle[i], videoPaths[i]);
						// Message.obtain reuses a pooled message instead of allocating a new one
						// each time.
						Message m = Message.obtain();
						m.obj = video;
                        if (i == videoPaths.length - 1)
                        {
                            m.what = 0;
                        }
                        else
                        {
                            m.what = 1;
                        }

						Log.i(TAG, "The Thread videosPath  is :" + videoPaths[i]);
						mHandler.sendMessage(m);
						// The pause spaces out the rows so they appear one by one; an interruption
						// ends the loop through the catch.
						Thread.sleep(100);

					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		}).start();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		GlobalApplication.getInstance().removeActivity(this);
	}

	/**
	 * Removes the file and its row, then rebuilds videoPaths from disk so positions line up again.
	 * If the file is missing or cannot be deleted, nothing changes.
	 */
	void DeleteFile(String mPathString, int index)
	{
		File mFile = new File(mPathString);

		// delete runs only if the file exists, so a missing file leaves the list and the arrays
		// untouched.
		if (mFile.exists() && mFile.delete())
		{
			mListVideo.remove(index);
			refeshVideoPath();
			adapter.refresh(mListVideo);

		}
	}

	protected void goToPlayVideoActivity(String filename)
	{
		Intent intent = new Intent();
		intent.putExtra("videoFileName", filename);
		intent.setClass(this, PlayVideoActivity.class);
		startActivity(intent);
		finish();
	}
	protected void goToVideoViewActivity(String filename)
	{
		Intent intent = new Intent();
		// Passes the full file path under the same key that VideoViewActivity reads, then finishes
		// the list.
		intent.putExtra("videoFileName", filename);
		intent.setClass(this, VideoViewActivity.class);
		startActivity(intent);
		finish();
	}
	public void refeshVideoPath()
	{
		// Rereads the folder and replaces both arrays, so they match the files that remain on
		// disk.
		String[] titles = FileUtil.getVideoNames(mPath);
		videoTitle = titles;
		videoPaths = new String[titles.length];

		for (int i = 0; i < titles.length; i++)
		{
			videoPaths[i] = mPath + titles[i];

		}
	}
	private boolean ensureSDCardAccess()
     {
		File mFolder = new File(mPath);
	      Log.d(TAG, "the current mPath is:" + mPath);
		return mFolder.exists() || mFolder.mkdirs();
     }
}
