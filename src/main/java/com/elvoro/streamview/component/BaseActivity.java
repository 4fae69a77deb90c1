/*
 * Supplies a shared frame for the app's main screens: a base layout with a navigation bar, a
 * toolbar, a pop-up menu bar and a content area that receives whatever subclasses pass to
 * setContentView. onCreate inflates that layout, looks up its views, wires the listeners and
 * registers a receiver for system-dialog closing, so subclasses must call super.onCreate before
 * setting their content. The menu's four entries switch between the live, playback, device and
 * settings screens by starting the target activity and finishing the current one. A Home key press
 * releases native resources and calls the application object's exit.
 */
package com.elvoro.streamview.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.streamview.R;
import com.elvoro.streamview.api.Live;
import com.elvoro.streamview.devicemanager.DeviceListActivity;
import com.elvoro.streamview.global.GlobalApplication;
import com.elvoro.streamview.playback.PlayBackActivity;
import com.elvoro.streamview.playback.VideoListActivity;
import com.elvoro.streamview.realplay.RealPlayActivity;
import com.elvoro.streamview.sysconfig.SysConfigActivity;
import com.elvoro.streamview.util.FinalInfo;

/**
 * 自定义搭积木式的界面布局
 * 
 */
public class BaseActivity extends Activity {
    private static final String TAG = "BaseActivity";
    /**
     * False until onCreate starts building the base layout; the setContentView overrides silently
     * ignore any call made while it is false.
     */
    private boolean mIsInit = false;
    private Button mLeftButton;
    /**
     * Container inside the base layout that holds the subclass content; every setContentView
     * override clears it first, so it holds one content tree at a time.
     */
    private ViewGroup mContentView;
    /**
     * True from onStop until the next onStart; read through isActivityStop.
     */
    private boolean mIsStop = false;
    private RelativeLayout mNavigationBar;
    private Button mRightButton;
    private TextView mTitle;

    private FrameLayout mLiveLayout;
    private FrameLayout mPlayBackLayout;
    private FrameLayout mDeviceManagerLayout;
    private FrameLayout mConfigureLayout;

    private ImageView mLiveMenuSelect;
    private ImageView mPlayBackSelect;
    private ImageView mDeviceManagerSelect;
    private ImageView mConfigureSelect;

    private HomeKeyEventBroadCastReceiver receiver;

    private LinearLayout mMenuBar;
    private ProgressBar mBaseProgressBar;

    /**
     * Root of the inflated base layout. invalidate uses it, so invalidate is only usable after
     * onCreate has set it.
     */
    private View mSuperContentView;
    private Toolbar mToolbar;

    /**
     * The title and both buttons are searched only inside the navigation bar, so that bar has to
     * be found first; the other frame views are searched under rootView.
     */
    private void findViews(View rootView) {
        mNavigationBar = (RelativeLayout) rootView
                .findViewById(R.id.base_navigationbar);
        mTitle = (TextView) mNavigationBar
                .findViewById(R.id.base_navigationbar_title);
        mLeftButton = (Button) mNavigationBar.findViewById(R.id.base_left_button);
        mRightButton = (Button) mNavigationBar.findViewById(R.id.base_right_button);
        mContentView = (ViewGroup) rootView
                .findViewById(R.id.base_content);
        mToolbar = (Toolbar) rootView.findViewById(R.id.base_toolbar);
        mMenuBar = (LinearLayout) rootView.findViewById(R.id.menu_bar);
        mBaseProgressBar = (ProgressBar) rootView
                .findViewById(R.id.base_activity_progressbar);

        // These lookups search the activity window, not rootView. They only find anything after
        // super.setContentView has attached the base layout, which onCreate does before calling
        // findViews.
        mLiveLayout = (FrameLayout) findViewById(R.id.menu_live);
        mLiveMenuSelect = (ImageView) findViewById(R.id.menu_live_select);

        mPlayBackLayout = (FrameLayout) findViewById(R.id.menu_playback);
        mPlayBackSelect = (ImageView) findViewById(R.id.menu_playback_select);

        mDeviceManagerLayout = (FrameLayout) findViewById(R.id.menu_devicemanager);
        mDeviceManagerSelect = (ImageView) findViewById(R.id.menu_devicemanager_select);

        mConfigureLayout = (FrameLayout) findViewById(R.id.menu_configure);
        mConfigureSelect = (ImageView) findViewById(R.id.menu_configure_select);
    }

    private void setActivityStop(boolean isStop) {
        mIsStop = isStop;
    }

    /**
     * Relies on every field that findViews sets, so onCreate calls it after findViews. The left
     * button opens the menu, and one shared listener serves the menu bar and its four entries.
     */
    private void setListener() {
        mLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                menuButtonClick();
            }
        });

        mPlayBackLayout.setOnClickListener(onClick);
        mMenuBar.setOnClickListener(onClick);
        mDeviceManagerLayout.setOnClickListener(onClick);
        mConfigureLayout.setOnClickListener(onClick);
        mLiveLayout.setOnClickListener(onClick);
    }

    /**
     * Each entry marks its own indicator and hides the menu, and it navigates only when the
     * current activity is not already that screen, so choosing Live on RealPlayActivity just
     * closes the menu. A tap on the menu bar's own background also closes it.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.menu_bar:
                BaseActivity.this.hideMenuBar();
                break;

            case R.id.menu_live:
                updateSelectImage(FinalInfo.MAIN_ACTIVITY_ENUM.LIVE);
                BaseActivity.this.hideMenuBar();
                if (!(BaseActivity.this instanceof RealPlayActivity)) {
                    BaseActivity.this.gotoRealPlay();
                }
                break;
            // Navigation is skipped when the current activity is a VideoListActivity; otherwise
            // gotoPlayBack starts PlayBackActivity.
            case R.id.menu_playback:
                updateSelectImage(FinalInfo.MAIN_ACTIVITY_ENUM.PLAYBACK);
                BaseActivity.this.hideMenuBar();
                if (!(BaseActivity.this instanceof VideoListActivity)) {
                    BaseActivity.this.gotoPlayBack();
                }
                break;
            case R.id.menu_devicemanager:
                updateSelectImage(FinalInfo.MAIN_ACTIVITY_ENUM.DEVICEMANAGER);
                BaseActivity.this.hideMenuBar();
                if (!(BaseActivity.this instanceof DeviceListActivity)) {
                    BaseActivity.this.gotoDeviceManager();
                }
                break;
            case R.id.menu_configure:
                updateSelectImage(FinalInfo.MAIN_ACTIVITY_ENUM.CONFIGURE);
                BaseActivity.this.hideMenuBar();
                if (!(BaseActivity.this instanceof SysConfigActivity)) {
                    BaseActivity.this.gotoConfigure();
                }
                break;

            default:
                BaseActivity.this.hideMenuBar();
                break;
            }
        };
    };

    /**
     * Hides all four indicators and then shows exactly one, so only one entry is ever marked. Any
     * enum value not listed falls back to the live indicator.
     */
    private void updateSelectImage(FinalInfo.MAIN_ACTIVITY_ENUM activity) {
        mLiveMenuSelect.setVisibility(View.GONE);
        mPlayBackSelect.setVisibility(View.GONE);
        mDeviceManagerSelect.setVisibility(View.GONE);
        mConfigureSelect.setVisibility(View.GONE);

        switch (activity) {
        case LIVE:
            mLiveMenuSelect.setVisibility(View.VISIBLE);
            break;

        case PLAYBACK:
            mPlayBackSelect.setVisibility(View.VISIBLE);
            break;

        case DEVICEMANAGER:
            mDeviceManagerSelect.setVisibility(View.VISIBLE);
            break;

        case CONFIGURE:
            mConfigureSelect.setVisibility(View.VISIBLE);
            break;

        default:
            mLiveMenuSelect.setVisibility(View.VISIBLE);
            break;
        }
    }

    public Button getLeftButton() {
        return mLeftButton;
    }

    public RelativeLayout getNavigationBar() {
        return mNavigationBar;
    }

    public Button getRightButton() {
        return mRightButton;
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Starts the settings screen and finishes this one, so menu navigation replaces the current
     * screen instead of stacking it.
     */
    protected void gotoConfigure() {
        Intent intent = new Intent();
        intent.setClass(this, SysConfigActivity.class);
        startActivity(intent);
        finish();
        // 开辟足够的内存
        System.gc();
    }

    /**
     * Same replace-and-finish pattern as gotoConfigure, for the device list.
     */
    protected void gotoDeviceManager() {
        Intent intent = new Intent();
        intent.setClass(this, DeviceListActivity.class);
        startActivity(intent);
        finish();
        // 开辟足够的内存
        System.gc();
    }

    /**
     * Same pattern, opening PlayBackActivity.
     */
    protected void gotoPlayBack() {
        Intent intent = new Intent();
        intent.setClass(this, PlayBackActivity.class);
        startActivity(intent);
        finish();
        // 开辟足够的内存
        System.gc();
    }

    /**
     * Same pattern, opening the live screen; onBackPressed also routes here.
     */
    protected void gotoRealPlay() {
        Intent intent = new Intent();
        intent.setClass(this, RealPlayActivity.class);
        startActivity(intent);
        finish();
        // 开辟足够的内存
        System.gc();
    }

    protected void hideMenuBar() {
        mMenuBar.setVisibility(View.GONE);
    }

    /**
     * 重新布局整个界面
     */
    public void invalidate() {
        mSuperContentView.requestLayout();
    }

    public boolean isActivityStop() {
        return mIsStop;
    }

    /**
     * 内容页面一般要区分横竖屏加载不同的布局，所以BaseActivity提供判断屏幕当前方向的函数
     * 
     * @return
     */
    protected boolean isLandscape() {
        // Only ORIENTATION_LANDSCAPE gives true; portrait and any other orientation value leave
        // the default false.
        boolean isLandscape = false;
        switch (getResources().getConfiguration().orientation) {
        case Configuration.ORIENTATION_LANDSCAPE:// 横屏
            isLandscape = true;
            break;
        case Configuration.ORIENTATION_PORTRAIT:// 竖屏
            isLandscape = false;
            break;
        }
        return isLandscape;
    }

    /**
     * Shows the menu, then marks the entry for the current screen. An activity of none of the four
     * checked types leaves the indicators as they were last set.
     */
    public void menuButtonClick() {
        this.showMenuBar();
        if (this instanceof RealPlayActivity) {
            updateSelectImage(FinalInfo.MAIN_ACTIVITY_ENUM.LIVE);
        } else if (this instanceof VideoListActivity) {
            updateSelectImage(FinalInfo.MAIN_ACTIVITY_ENUM.PLAYBACK);
        } else if (this instanceof DeviceListActivity) {
            updateSelectImage(FinalInfo.MAIN_ACTIVITY_ENUM.DEVICEMANAGER);
        } else if (this instanceof SysConfigActivity) {
            updateSelectImage(FinalInfo.MAIN_ACTIVITY_ENUM.CONFIGURE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()  !!!");

        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        // requestWindowFeature must come before any content is set. Here it precedes
        // super.setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // If the base layout inflates, findViews later replaces this reference with the toolbar
        // found in that layout.
        mToolbar = new Toolbar(this);
        // Stores the screen size and bar heights on the application object before any view is
        // built, so they are set by the time the subclass's onCreate continues.
        initDisplayParam();

        // Set before inflation so the setContentView overrides take effect from here on; a
        // subclass that calls setContentView before super.onCreate has no effect.
        mIsInit = true;

        // Forces the window's decor view to exist before the base layout is attached.
        super.getWindow().getDecorView();
        mSuperContentView = getLayoutInflater().inflate(R.layout.base_activity,
                null);
        if (mSuperContentView != null) {
            // Calls the framework's own setContentView, because this class's overrides would
            // redirect into mContentView, which is not yet set.
            super.setContentView(mSuperContentView);
            findViews(mSuperContentView);
        }

        setListener();

        // Listens for ACTION_CLOSE_SYSTEM_DIALOGS to catch the Home key; onDestroy unregisters it.
        receiver = new HomeKeyEventBroadCastReceiver();
        registerReceiver(receiver, new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; leaving it out would leak the receiver with the
        // destroyed activity.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The menu starts hidden each time the screen returns to the foreground, even if it was
        // open when the screen left.
        hideMenuBar();
        Log.d(TAG, "onResume()  !!!");
    }

    @Override
    protected void onStart() {
        super.onStart();
        setActivityStop(false);
        Log.d(TAG, "onStart()  !!!");
    }

    @Override
    protected void onStop() {
        super.onStop();
        setActivityStop(true);
        Log.d(TAG, "onStop()  !!!");
    }

    @Override
    public void setContentView(int layoutResID) {
        if (!mIsInit) {
            return;
        }
        // 重写时候要先把该方法没添加的布局给删除掉
        mContentView.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layoutResID, mContentView, true);
        onContentChanged();
    }

    @Override
    public void setContentView(View view) {
        if (!mIsInit) {
            return;
        }
        mContentView.removeAllViews();
        mContentView.addView(view);
        onContentChanged();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (!mIsInit) {
            return;
        }
        mContentView.removeAllViews();
        mContentView.addView(view, params);
        onContentChanged();

    }

    public void setContentViewBG(int resid) {
        mContentView.setBackgroundResource(resid);
    }

    public void setNavigationbarVisible(boolean visible) {
        if (visible) {
            mNavigationBar.setVisibility(View.VISIBLE);
        } else {
            mNavigationBar.setVisibility(View.GONE);
        }
    }

    public void setRightButtonBG(int resid) {
        mRightButton.setBackgroundResource(resid);
    }

    public void setRightButtonVisibility(int visibility) {
        mRightButton.setVisibility(visibility);
    }

    public void setLeftButtonBG(int resid) {
        mLeftButton.setBackgroundResource(resid);
    }

    public void setLeftButtonVisibility(int visibility) {
        mLeftButton.setVisibility(visibility);
    }

    @Override
    public void setTitle(int resid) {
        mTitle.setText(resid);
    }

    /**
     * <p>
     * 提供设置title的快捷函数
     * </p>
     * 
     * @param title
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    /**
     * For a String argument this overload is chosen over the CharSequence one; both do the same
     * thing.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setTitleColor(int textColor) {
        mTitle.setTextColor(textColor);
    }

    /**
     * 工具栏默认透明，如果需要有色可以设置背景颜色，也可以适当的加上半透明的背景资源图片
     * 
     * @param visible
     */
    public void setToolbarVisible(boolean visible) {
        if (visible) {
            mToolbar.setVisibility(View.VISIBLE);
        } else {
            mToolbar.setVisibility(View.GONE);
        }
    }

    protected void showMenuBar() {
        mMenuBar.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化屏幕的参数
     * 
     * @return void
     */
    public void initDisplayParam() {
        // Metrics come from the application context and reflect the orientation at call time. The
        // title bar height is the intrinsic pixel height of the top bar drawable. getDimension
        // returns pixels as a float, and the cast truncates it, e.g. 48.7 becomes 48.
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        // 设置宽度和高度

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        GlobalApplication.getInstance().setScreenHeight(screenHeight);
        GlobalApplication.getInstance().setScreenWidth(screenWidth);

        @SuppressWarnings("deprecation")
        int titelBarHeight = GlobalApplication.getInstance().getResources()
                .getDrawable(R.drawable.liveview_top_bar).getIntrinsicHeight();
        GlobalApplication.getInstance().setTitlebarHeight(titelBarHeight);

        final int toolBarHeight = (int) GlobalApplication.getInstance()
                .getApplicationContext().getResources()
                .getDimension(R.dimen.toolbar_height);
        GlobalApplication.getInstance().setToolbarHeight(toolBarHeight);
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed() !!!");
        // As defined here, Back never leaves the app: it always starts the live screen and
        // finishes the current one, even when the current one is already RealPlayActivity.
        gotoRealPlay();
    };

    /**
     * Reads the reason extra of ACTION_CLOSE_SYSTEM_DIALOGS. Only the home-key reason acts; a null
     * reason or any other reason is ignored.
     */
    class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

        static final String SYSTEM_HOME_KEY = "homekey"; // home key

        static final String SYSTEM_RECENT_APPS = "recentapps"; // long home key
        static final String SYSTEM_REASON = "reason";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);

                if (reason != null && reason.equals(SYSTEM_HOME_KEY)) {
                    // Native resources are released before the application's exit is called.
                    Live.nativeRelease();
                    GlobalApplication.getInstance().exit();
                }
            }
        }
    }
}
