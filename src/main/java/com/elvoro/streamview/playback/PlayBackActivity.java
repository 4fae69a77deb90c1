/*
 * Playback menu with two rows, pictures and videos. getData builds the rows, and a SimpleAdapter
 * maps their "title" and "img" keys onto each row's title text and image. Choosing a row starts
 * PictureActivity or VideoListActivity and finishes this screen. The picture path sets the
 * open-picture-list flag first so PictureActivity's loader will add thumbnails.
 */
package com.elvoro.streamview.playback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.elvoro.streamview.R;
import com.elvoro.streamview.component.BaseActivity;
import com.elvoro.streamview.global.GlobalApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayBackActivity extends BaseActivity {
	
	private static final String TAG = "PlayBackActivity";
	private FrameLayout mBaseContentView;
	private void findViews(){
		// The content frame from BaseActivity's layout gets this screen's background and no
		// padding.
		mBaseContentView = (FrameLayout)findViewById(R.id.base_content);
		mBaseContentView.setBackgroundResource(R.drawable.liveview_bg);
		mBaseContentView.setPadding(0, 0, 0, 0);
		//将按钮隐藏
		super.getRightButton().setVisibility(View.GONE);
	}
	
	private void gotoVideoList() {
		Intent intent = new Intent();
		intent.setClass(this, VideoListActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void setListeners(){
		// The right button is hidden in findViews, and this handler does nothing.
		getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playback_listview);
		// This screen hides the shared toolbar.
		super.getToolbar().setVisibility(View.GONE);

		ListView list = (ListView) findViewById(R.id.listview_playback);
		SimpleAdapter adapter = new SimpleAdapter(this, getData(),
				R.layout.video_image_listview_item, new String[] { "title",
						"img" }, new int[] { R.id.title, R.id.image });
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row position follows the order of getData: 0 is pictures and 1 is videos.
				// Reordering getData means changing these cases too.
				switch (position) {
				case 0:
					//转入图片查看列表页面
					gotoPicture();
					break;
				case 1:
					//转入视频查看列表页面
					gotoVideoList();
					break;
				default:
					break;
				}
			}
		});	
		
		super.setTitle(R.string.playback);

		// Runs after setContentView because the views it looks up come from the inflated layout.
		findViews();
		setListeners();
		// Registered with GlobalApplication here and removed in onDestroy.
		GlobalApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GlobalApplication.getInstance().removeActivity(this);
	}
	
	//转入图片列表页面
	protected void gotoPicture() {
		Intent intent = new Intent();
		intent.setClass(PlayBackActivity.this, PictureActivity.class);
		// Must be true before PictureActivity starts, or its loader and handler add nothing to the
		// grid.
		GlobalApplication.getInstance().setOpenPictureList(true);
		startActivity(intent);
		finish();
	}

	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		
		String picture_playback = getString(R.string.picture_playback);
		String video_playback = getString(R.string.video_playback);
		
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("title", picture_playback);
		// An Integer drawable id, which SimpleAdapter binds to the row's ImageView as an image
		// resource.
		map.put("img", R.drawable.picture);		
		list.add(map);
		
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("title", video_playback);
		map1.put("img", R.drawable.video);
		list.add(map1);
		
		return list;
	}

}
