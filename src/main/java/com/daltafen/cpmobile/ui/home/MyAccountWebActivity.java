/*
 * Opens the account profile page of the web service inside a WebView. It signs the user in by
 * posting the user id, token and target URL as form data to the mobile access endpoint. The post
 * body is kept in srtbyte so it can be replayed once. The page client records each started URL in
 * login_url, and when a navigation leaves a page ending in auth/mobile_login for a URL accepted by
 * Utils.isWashboardUrl, the body is posted again and both fields are cleared. All other
 * navigations load normally, and back walks through the WebView history before leaving.
 */
package com.daltafen.cpmobile.ui.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.ui.BaseActivity;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.Utils;

import java.io.UnsupportedEncodingException;

public class MyAccountWebActivity extends BaseActivity {
    /**
     * Form body for the sign-in post. It is cleared after its single replay, so later navigations
     * load without it.
     */
    byte[] srtbyte;
    private WebView wv;
    private RelativeLayout progress_bar;
    /**
     * URL of the page most recently started, written in onPageStarted and read when deciding
     * whether to replay the post.
     */
    private String login_url="";
    private String targetUrl="";
    private String TAG="MyAccountWebActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_refill);

        mTitle.setText(getText(R.string.navi_myaccount));
        mNavigationView.getMenu().findItem(R.id.nav_my_account).setChecked(true);
        toolbar.setVisibility(View.GONE);

        wv = (WebView) findViewById(R.id.webView1);
        progress_bar = (RelativeLayout) findViewById(R.id.progress_bar);

        progress_bar.setVisibility(View.VISIBLE);

        WebSettings webSettings = wv.getSettings();
        //可用JavaScript
        webSettings.setJavaScriptEnabled(true);
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        //删除以前的cookie
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

        targetUrl = AppConfig.WASHBOARD_URL + "/tenant/profile";
        // targetUrl travels as the url field alongside the user id and token in one form-encoded
        // string.
        String postData = "user_id=" + AppConfig.USER_ID + "&token=" + AppConfig.USER_TOKEN + "&url=" + targetUrl;
        toolbar.setVisibility(View.VISIBLE);
        mTitleImg.setVisibility(View.GONE);
        mTitle.setVisibility(View.VISIBLE);
        srtbyte = null;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run; if it did, srtbyte would stay null.
            srtbyte = postData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Signs in and reaches the profile through a single POST instead of loading targetUrl
        // directly.
        wv.postUrl(AppConfig.WASHBOARD_URL + "/auth/mobile_access", srtbyte);
        LogUtils.i(TAG, "onCreate:refer url==" + AppConfig.WASHBOARD_URL + "/auth/mobile_access");
        LogUtils.i(TAG, "onCreate: postData url==" + targetUrl);

        wv.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i(TAG, "shouldOverrideUrlLoading: url==" + url);
                // Replays the post only when the current page is the mobile login page and the new
                // URL passes Utils.isWashboardUrl. Clearing both fields afterwards limits the
                // replay to once.
                if (login_url.endsWith("auth/mobile_login") && Utils.isWashboardUrl(url)) {
                    view.postUrl(url, srtbyte);
                    login_url = "";
                    srtbyte = null;
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Updated on every page start, so shouldOverrideUrlLoading compares against the
                // latest page.
                login_url = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A URL ending with this fragment closes the screen once its page finishes
                // loading.
                if (url.endsWith("#back_to_Kiosoft")) {
                    finish();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                if (isNetworkAvailable()) {
                    CommonDialog.openSingleDialog(MyAccountWebActivity.this, getResources().getString(R.string.err_load_failed), getResources().getString(R.string.err_msg_try_again));
                } else {
                    CommonDialog.openSingleDialog(MyAccountWebActivity.this, getResources().getString(R.string.err_refill_title), getResources().getString(R.string.err_refill_msg));
                }
            }
        });
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only 100 counts as done; lower values show the bar again, and the visibility
                // checks skip redundant updates.
                if (newProgress == 100) {
                    setTitle("\u52A0\u8F7D\u5B8C\u6210");
                    if (progress_bar.getVisibility() != View.GONE) {
                        progress_bar.setVisibility(View.GONE);
                    }
                } else {
                    if (progress_bar.getVisibility() != View.VISIBLE) {
                        progress_bar.setVisibility(View.VISIBLE);
                    }
                    setTitle("\u52A0\u8F7D\u4E2D.......");
                }
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            // Backing out while on the profile page requests finish, but goBack still runs before
            // the event is consumed.
            if (wv.getUrl() != null && wv.getUrl().endsWith("tenant/profile")) {
                finish();
            }
            wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The screen name is the title lowercased, as set in onCreate from the account string.
        AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(),null);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
    }

}
