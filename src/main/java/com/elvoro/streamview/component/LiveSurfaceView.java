/*
 * Shows decoded video frames in an ImageView. A producer passes each frame as an int pixel array
 * through methodCallback, and frames are ignored until setIsPlaying(true). draw turns the array
 * into an ARGB_8888 bitmap and posts it through the Handler created at construction, so
 * setImageBitmap runs on that thread's looper. After the first bitmap is built, the listener is
 * told this view's position once; setProgress(true) rearms that report.
 */
package com.elvoro.streamview.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

/**
 * 用于显示视频画面的ImageView，自写回调函数，将显示由int类型的数组转换成可以显示的bitmap来显示的。
 * 
 */
public class LiveSurfaceView extends ImageView {
	//1 定义参数
	private OnProgressOverListener onProgressOverListener;							//监听进度条时间Listener
	public String TAG = "LiveSurfaceView";											//标签定义
	/*
	 * 五个参数
	 */
	private Bitmap mBitmap;															//	画布
	private int[] data;																//	需要渲染到画布上的数据
	private Matrix matrix;															//	图片转换矩阵
	private int mWidth;																//	图片宽
	private int mHeight;															//  图片高

	
	/*
	 * 状态
	 */
	private boolean isPlaying = false;												//	是否正在渲染

	private int position;															// 	此view代表的ui位置
	private Handler cwjHandler;														//	用于渲染的handler
	private boolean isProgress = true;												//	加载进度条是否显示
	private boolean isSnap = false;													//	截屏为true
	private boolean isTheChannelStop = false;										//	通道停止标志
	
	
	// 2 构造函数
	public LiveSurfaceView(Context context) {
		super(context);
		initSurfaceView();
	}
	public LiveSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSurfaceView();
	}
	public void initSurfaceView() {
		matrix = new Matrix();
		isPlaying = false;
		// A Handler created with no arguments binds to the constructing thread's looper, normally
		// the UI thread for a view, and draw's runnables run there.
		cwjHandler = new Handler();
	}
	/**
	 * 设置首帧显示后回调的监听
	 */
	public void setOnProgressOverListener(OnProgressOverListener onProgressOverListener) {
		this.onProgressOverListener = onProgressOverListener;
	}
	// 3 get / set
	@SuppressWarnings("deprecation")
	@SuppressLint("Override")
	@Override
	public Matrix getMatrix() {
		return matrix;
	}
	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}
	public Bitmap getmBitmap() {
		return mBitmap;
	}
	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}
	public int[] getData() {
		return data;
	}
	public void setData(int[] data) {
		this.data = data;
	}
	public int getmWidth() {
		return mWidth;
	}
	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}
	public int getmHeight() {
		return mHeight;
	}
	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}
	// 4 接受数据并渲染方法
	/**
	 * 
	 * @param frame  渲染数据
	 * @param width  渲染画布的宽高
	 * @param height 渲染画布的宽高
	 */
	public void methodCallback(int[] frame, int width, int height) {
		// While not playing, a frame is dropped without storing its size or data.
		if (isPlaying) {
			mWidth = width;
			mHeight = height;
			data = frame;
			draw();
		}
	}
	// 5 画画
	/**
	 * 生成位图并交给handler显示
	 */
	public void draw() {
		// The array must hold at least width times height pixels, e.g. 921600 ints for 1280 by
		// 720.
		try {
			mBitmap = Bitmap.createBitmap(data, mWidth, mHeight,
					Bitmap.Config.ARGB_8888);
			// The runnable reads mBitmap when it runs, not when it is posted, so a newer frame or
			// SurfaceViewDestroy can change what it shows.
			cwjHandler.post(new Runnable() {
				public void run() {
					setImageBitmap(mBitmap);
				}
			});
			// One-shot report: the flag is cleared before the call, so only the first frame after
			// arming reports. A listener must be set by then.
			if (isProgress && mBitmap != null) {
				isProgress = false;
				onProgressOverListener.onProgressOver(position);
			}
		} catch (OutOfMemoryError e) {
			// Out of memory only logs and leaves mBitmap unchanged, while an index error clears
			// it.
			Log.e(TAG, "draw is Error!");
		} catch (ArrayIndexOutOfBoundsException e) {
			mBitmap = null;
		}
	}
	/**
	 * 销毁存储的图片数据mBitmap
	 */
	public void SurfaceViewDestroy(int channel) {
		// Recycles the held bitmap and clears the reference; channel only appears in the log text.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
		if (mBitmap != null) {
			Log.e(TAG, "mBitmap is not null" + channel);
		} else {
			Log.e(TAG, "mBitmap is null" + channel);
		}
	}

	public boolean getIsPlaying() {
		return isPlaying;
	}

	public void setIsPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public boolean isProgress() {
		return isProgress;
	}
	public void setProgress(boolean isProgress) {
		this.isProgress = isProgress;
	}
	public boolean isSnap() {
		return isSnap;
	}
	public void setSnap(boolean isSnap) {
		this.isSnap = isSnap;
	}
	public boolean isTheChannelStop() {
		return isTheChannelStop;
	}
	public void setTheChannelStop(boolean isTheChannelStop) {
		this.isTheChannelStop = isTheChannelStop;
	}
	
}
