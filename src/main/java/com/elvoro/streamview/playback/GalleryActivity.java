/*
 * Full-screen, swipeable viewer for saved pictures, opened from PictureActivity at a chosen index.
 * Field initializers build the file list when the activity is constructed, and ImageAdapter's
 * constructor joins each name to mPath. Each item decodes its file from disk and is sized to the
 * screen minus the title bar, using sizes kept in GlobalApplication. Back and the left button both
 * set the open-picture-list flag and return to PictureActivity.
 */
package com.elvoro.streamview.playback;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.elvoro.streamview.R;
import com.elvoro.streamview.component.BaseActivity;
import com.elvoro.streamview.global.GlobalApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class GalleryActivity extends BaseActivity {

	public static String TAG = "GalleryActivity";
	private boolean comBack = false;
	private Gallery gallery;
	private int PicDisplayHeight;
	private int PicDisplayWidth;

	//获取设备存储路径
	private String mPath = GlobalApplication.getInstance().getmPath();
	private int mScreenWidth;
	private int mScreenHeight;
	private int mToolBarHeight;
	private int mTitleBarHeight;
	private PictureAdapter mPictureAdapter;
	
	//本地图片路径的存储路径
	String[] titles = FileUtil.getImageNames(mPath);
	/**
	 * Slots stay null until ImageAdapter's constructor fills them with full paths.
	 */
	String[] imagePaths = new String[titles.length];

	void findView() {
		super.getLeftButton().setBackgroundResource(
				R.drawable.navigationbar_back_button_selector);
		super.getRightButton().setVisibility(View.GONE);
		gallery = (Gallery) findViewById(R.id.gallery);
	}

	protected void setListener() {	
		super.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToPictureActivity();
			}
		});

	}
	
	public void onBackPressed() {
		Log.i(TAG, "onBackPressed() !!!");
		goToPictureActivity();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle(R.string.picture_playback);
		setContentView(R.layout.gallerypage);
		super.getToolbar().setVisibility(View.GONE);
		findView();
		setListener();
	
		// The adapter is set before the selection so the requested index has items behind it; a
		// missing extra selects 0.
		gallery.setAdapter(new ImageAdapter(this));
		int position = getIntent().getIntExtra("position", 0);
		gallery.setSelection(position);

		mScreenWidth = GlobalApplication.getInstance().getScreenWidth();
		mScreenHeight = GlobalApplication.getInstance().getScreenHeight();
		mToolBarHeight = GlobalApplication.getInstance().getToolbarHeight();
		mTitleBarHeight = GlobalApplication.getInstance().getTitlebarHeight();
		// Example: a 1280-pixel screen with a 96-pixel title bar gives 1184. The toolbar height is
		// not subtracted because the toolbar is hidden in this screen.
		PicDisplayHeight = mScreenHeight - mTitleBarHeight;
		PicDisplayWidth = mScreenWidth;
		// Registered with GlobalApplication here and removed in onDestroy.
		GlobalApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GlobalApplication.getInstance().removeActivity(this);
	}

	// 双击关闭对应的图片
	class onDoubleClick implements View.OnTouchListener {
		/**
		 * Counts ACTION_DOWN presses in pairs.
		 */
		int count = 0;
		int firClick = 0;
		int secClick = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				count++;
				if (count == 1) {
					// Casting milliseconds to int wraps the value, but subtracting two wrapped
					// values still gives the true gap for short gaps.
					firClick = (int) System.currentTimeMillis();
				} else if (count == 2) {
					secClick = (int) System.currentTimeMillis();
					if (secClick - firClick < 1000) {
						goToPictureActivity();
					}
					// Resets after every second press, fast or slow, so each pair is judged on its
					// own.
					count = 0;
					firClick = 0;
					secClick = 0;
				}
			}
			return true;
		}
	}

	/**
	 * data is null whenever it is passed as inTempStorage, so BitmapFactory uses its own temporary
	 * buffer.
	 */
	private static byte[] data = null;
	private static Bitmap bitmap = null;

	public class ImageAdapter extends BaseAdapter {

		public ImageAdapter(Context c) {
			//在图片的适配器构造函数里面
			for (int i = 0; i < titles.length; i++) {
				// No separator is added, so mPath must already end with a slash.
				imagePaths[i] = mPath + titles[i];
			}
			
			mContext = c;
			TypedArray attr = obtainStyledAttributes(R.styleable.Gallery1);
			// Reads the first Gallery1 attribute as a resource id, with 0 when it is unset.
			mGalleryItemBackground = attr.getResourceId(0, 0);
			attr.recycle();
		}

		@Override
		public int getCount() {

			return imagePaths.length;
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new ImageView is made on every call and convertView is ignored, so each item
			// decodes its full file again.
			ImageView i = new ImageView(mContext);
			FileInputStream fs = null;

			File file = new File(imagePaths[position]);
			try {
				// A missing file leaves fs null, and the item is shown blank but still sized.
				fs = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			if (null != fs) {
				try {
					BitmapFactory.Options bfOptions = new BitmapFactory.Options();
					bfOptions.inDither = false;
					// These options let older Android releases drop and re-decode the pixel data
					// when memory is low.
					bfOptions.inPurgeable = true;
					bfOptions.inInputShareable = true;
					bfOptions.inTempStorage = data;
					// Decodes from the open descriptor; the stream is closed in finally only after
					// decoding ends.
					bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(),
							null, bfOptions);
					i.setImageBitmap(bitmap);
					// Clears the static reference so only the view keeps the decoded image.
					bitmap = null;
					data = null;
					System.gc();

				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (null != fs) {
						try {
							fs.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				if (null != fs) {
					try {
						fs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			//在图片的适配器的getView方法中，图片资源会显示在屏幕中心，不会填满整个屏幕
			i.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The size fields are set in onCreate, so items built at layout time get the full
			// display size.
			i.setLayoutParams(new Gallery.LayoutParams(PicDisplayWidth,
					PicDisplayHeight));
			return i;
		}

		private Context mContext;

		int mGalleryItemBackground;
	}

	protected void goToPictureActivity() {
		Intent intent = new Intent();
		intent.setClass(GalleryActivity.this, PictureActivity.class);
		// Set before PictureActivity starts so its loader thread and handler add thumbnails.
		GlobalApplication.getInstance().setOpenPictureList(true);
		startActivity(intent);
		finish();
	}

}
