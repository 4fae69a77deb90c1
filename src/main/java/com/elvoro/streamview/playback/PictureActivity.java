/*
 * Shows saved pictures in a grid that fills in gradually. onCreate collects full paths under
 * mPath, then a worker thread creates one Picture per path every 100 ms and posts it to a
 * main-thread Handler, which appends it to mListPicture and refreshes the adapter. Both sides
 * check GlobalApplication's open-picture-list flag, which every listener that leaves the screen
 * clears so loading stops. A tap opens GalleryActivity at that index, and a long press asks before
 * deleting the file.
 */
package com.elvoro.streamview.playback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.elvoro.streamview.R;
import com.elvoro.streamview.component.BaseActivity;
import com.elvoro.streamview.global.GlobalApplication;

import java.io.File;
import java.util.ArrayList;

public class PictureActivity extends BaseActivity {
	private static final String TAG = "PictureActivity";
	private FrameLayout mBaseContentView;

	/**
	 * Read once, when the activity object is constructed.
	 */
	private String mPath = GlobalApplication.getInstance().getmPath();// 存放图片的路径

	private ArrayList<Picture> mListPicture;  //图片结合
	private PictureAdapter adapter;
	private GridView gridView;

	private String[] imagePaths;// 显示图片地址
 
	private Handler mHandler;
		
	private void findViews() {
		gridView = (GridView) findViewById(R.id.gridview);
		super.getLeftButton().setBackgroundResource(
				R.drawable.navigationbar_back_button_selector);
		super.getRightButton().setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		gotoPlayBack();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载本页面的布局
		setContentView(R.layout.picture_main);
		//为当前页面设置标题
		super.setTitle(R.string.picture_playback);
		//设置当前页面顶部工具条不可见
		super.getToolbar().setVisibility(View.GONE);
		findViews();
		//设置监听器
		setListener();
		
		//初始化本地图片路径结合
		mListPicture = new ArrayList<Picture>();
		//初始化适配器
		adapter = new PictureAdapter(mListPicture, this);
		gridView.setAdapter(adapter);
		// If the folder neither exists nor can be created, imagePaths stays null, the loader
		// thread ends in its catch block and the grid stays empty.
		if (ensureSDCardAccess()) {
			//获取存储路径下所有图片的文件名
			String[] titles = FileUtil.getImageNames(mPath);
			//根据总图片张数构造存储每一张图片地址的字符串
			imagePaths = new String[titles.length];
			for (int i = 0; i < titles.length; i++) {
				//依次获取到每张图片的地址存储到图片地址字符串中
				imagePaths[i] = mPath + titles[i];
			}
		}
		//实例化handler对象，在handleMessage方法体中要根据具体的情况来刷新适配器
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				//如果处于图片显示状态
				if(GlobalApplication.getInstance().isOpenPictureList()){
					// Messages are handled in the order sent, so grid order matches imagePaths.
					mListPicture.add((Picture) msg.obj);
					adapter.refresh(mListPicture);
				}
			}
		};
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {				
					for (int i = 0; i < imagePaths.length; i++) {
						// Checked on every pass: once the flag is cleared, no more Pictures are
						// built and the loop runs out without sleeping.
						if(GlobalApplication.getInstance().isOpenPictureList() == true){
							Picture picture = new Picture(imagePaths[i]);
							Message msg = new Message();
							msg.obj = picture;
							// Paces loading at 100 ms per picture; 30 pictures take about 3
							// seconds to appear.
							Thread.sleep(100);
							mHandler.sendMessage(msg);	
						}			
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}).start();

	
		GlobalApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GlobalApplication.getInstance().removeActivity(this);
	}

	/**
	 * Rebuilds the paths after a deletion so imagePaths indexes line up with mListPicture again.
	 */
	public void refeshImagePath() {
		if (ensureSDCardAccess()) {
			String[] titles = FileUtil.getImageNames(mPath);
			imagePaths = new String[titles.length];
			for (int i = 0; i < titles.length; i++) {
				imagePaths[i] = mPath + titles[i];
			}
		}
	}

	protected void gotoFling(int position) {
		Intent intent = new Intent();
		// GalleryActivity rebuilds the same name list from FileUtil, so this index selects the
		// same picture there.
		intent.putExtra("position", position);
		intent.setClass(PictureActivity.this, GalleryActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void gotoPlayBack() {
		Intent intent = new Intent();
		intent.setClass(PictureActivity.this, PlayBackActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 检查存储卡是否可用
	 */
	private boolean ensureSDCardAccess() {
		File file = new File(mPath);
		// 如果存储卡上面是否存在这个路径或者成功创建到这个路径，返回TRUE
		// 否则说明存储卡不可用
		return file.exists() || file.mkdirs();
	}

	protected void setListener() {
		super.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The flag is cleared before leaving so the loader and handler stop adding
				// pictures.
				GlobalApplication.getInstance().setOpenPictureList(false);
				gotoPlayBack();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				GlobalApplication.getInstance().setOpenPictureList(false);
				gotoFling(position);
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					final int position, long id) {

				new AlertDialog.Builder(PictureActivity.this)
						.setTitle(R.string.hint)
						.setMessage(R.string.delete_picture_hint)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// position is final so the dialog's handler can use the
										// index that was long-pressed.
										DeleteFile(imagePaths[position],position);
									}
								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
				return true;
			}
		});

	}
	
	/**删除指定路径下指定文件
	 */
	void DeleteFile(String mPathString,int position){
		File file = new File(mPathString);		
		// If the file is already gone, nothing changes. Otherwise the grid entry is removed
		// whatever delete returns.
		if(file.exists()){			
			file.delete();
			mListPicture.remove(position);
			refeshImagePath();
			adapter.refresh(mListPicture);
		}
	}
}
