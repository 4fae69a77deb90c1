package com.elvoro.streamview.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.elvoro.streamview.R;

/**
 * Splash shown by WelcomeActivity: the application name on the start screen. After SPLASH_TIME
 * it hands on to WelcomeActivity.startLoadingActivity().
 */
public class WelcomeView extends TextView {

	private static final long SPLASH_TIME = 1500;

	public WelcomeView(final Context context) {
		super(context);
		setText(R.string.app_name);
		setGravity(Gravity.CENTER);
		setTextSize(32);
		setTextColor(getResources().getColor(R.color.white));
		setBackgroundResource(R.drawable.liveview_bg);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				((WelcomeActivity) context).startLoadingActivity();
			}
		}, SPLASH_TIME);
	}
}
