/*
 * Shows the bundled help page in a WebView under a title bar with a back button on the left and a
 * hidden right button. onCreate inflates the layout, then initViews binds mWebView before
 * setListener runs and before the key handler or onStart use it. onStart loads the page asset on
 * every start, using the default locale's language to choose it. The system back key steps back
 * through the page history first and reaches the base class only when there is no history left.
 */
package com.elvoro.streamview.sysconfig;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.elvoro.streamview.R;
import com.elvoro.streamview.component.BaseActivity;

import java.util.Locale;

public class HelpActivity extends BaseActivity {
    private static final String TAG = "HelpActivity";
    private static boolean mIsLogOpen = false;
    private WebView mWebView = null;
    
    private void initViews() {
        mWebView = (WebView) findViewById(R.id.help_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        
        super.setTitle(R.string.help);
        super.setToolbarVisible(false);
        super.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
        super.setRightButtonVisibility(View.INVISIBLE);
    }

    private void setListener() {
        super.getLeftButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The toolbar's left button only finishes this screen, unlike the system back path
                // below.
                finish();
            }
        });
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);

        initViews();
        setListener();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with page history goes back a page and is consumed, so the screen stays.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onBackPressed() {
        // A back press that reaches here goes through gotoConfigure from BaseActivity instead of
        // finish.
        gotoConfigure();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // The locale is checked on each start, so a language change applies the next time the page
        // is shown.
        Locale curLocale = Locale.getDefault();
        String strLanguage = curLocale.getLanguage();
        if ("zh".equals(strLanguage)) {
            mWebView.loadUrl("file:///android_asset/help/Help.html");
        } else {
            mWebView.loadUrl("file:///android_asset/help/Help.html");
        }
    }
    
}
