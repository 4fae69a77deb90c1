/*
 * Shows a WelcomeView as the launch screen after saving the display's pixel size in
 * GlobalApplication for other screens to use. startLoadingActivity moves on to LoadingActivity and
 * finishes this one.
 */
package com.elvoro.streamview.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;

import com.elvoro.streamview.global.GlobalApplication;

public class WelcomeActivity extends Activity {

	public String TAG = "WelcomeActivity";
	WelcomeView welcomeView;

	public void goToWelcomeView() {
		// The view is built once and reused if this method runs again.
		if (welcomeView == null)
			welcomeView = new WelcomeView(this);
		setContentView(welcomeView);
	}

	public void startLoadingActivity() {
		Intent intent = new Intent();
		intent.setClass(WelcomeActivity.this, LoadingActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Stores the screen size before the welcome view is set.
		initDisplayParam();
		goToWelcomeView();
	}
	
	public void initDisplayParam(){
		int screenWidth = 0;
		int screenHeight = 0;
		// DisplayMetrics类 包含屏幕尺寸、密度等
		// 获取资源管理器
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		// These are the current display's pixel dimensions, so they follow the orientation at
		// launch.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		Log.i(TAG,"dm.widthPixels is :"+screenWidth);
		Log.i(TAG,"dm.heightPixels is :"+screenHeight);
		
		//将屏幕宽度和高度设置为全局变量
		GlobalApplication.getInstance().setScreenHeight(screenHeight);
		GlobalApplication.getInstance().setScreenWidth(screenWidth);
	}
}
