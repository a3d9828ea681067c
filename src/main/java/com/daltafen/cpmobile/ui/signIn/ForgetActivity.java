/*
 * Shows the server's forgot-password web page inside a progress WebView, with a back button that
 * closes the screen. Cookies are cleared and caching is turned off before the page loads. A
 * WebViewClient keeps every redirect inside the view, drives the view's progress bar for each
 * page, and shows a dialog on load errors only when the network is down. Each start of the screen
 * is reported to analytics as a screen view.
 */
package com.daltafen.cpmobile.ui.signIn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.ProgressWebView;
import com.daltafen.cpmobile.utils.Utils;
import com.segment.analytics.Properties;

import java.io.UnsupportedEncodingException;

public class ForgetActivity extends AppCompatActivity {

    /**
     * Updated in onPageStarted with the URL of the page that most recently started loading.
     */
    private String login_url = "";
    private String TAG = ForgetActivity.class.getSimpleName();
    private ProgressWebView wv;
    byte[] srtbyte;
    ImageView btn_back;
    Dialog progressDialog;
    Context mContext;
    Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        mContext = this;
        mActivity = this;
        getWindow().setStatusBarColor(getColor(R.color.col04));
        btn_back = (ImageView)findViewById(R.id.btn_back);
        wv = (ProgressWebView) findViewById(R.id.webView2);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true); //支持JavaScript
        //设置不能缩放网页
        webSettings.setSupportZoom(false);

        //自适应屏幕
        webSettings.setUseWideViewPort(true);

        // Draws scroll bars over the content so they take no layout space.
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSettings1 = wv.getSettings();
        webSettings1.setAllowFileAccess(true);
        webSettings1.setBuiltInZoomControls(true);
        webSettings1.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings1.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Removes all stored cookies, so the page does not start with any earlier web session.
        CookieManager.getInstance().removeAllCookie();
        // The form lives at the configured base URL plus "/auth/forgot_password".
        String url =AppConfig.VALUE_URL+"/auth/forgot_password";

        // Builds a form-encoded string of the saved login and password, then stores its UTF-8
        // bytes in srtbyte.
        String param = "login="+ AppConfig.USER_NAME+"&password="+AppConfig.PWD;
        srtbyte = null;

        //  取得資料位元組陣列​
        try {
            srtbyte = param.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }

        wv.loadUrl(url);



        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i(TAG, "shouldOverrideUrlLoading: url=="+url);
                LogUtils.w(TAG, url);
                // Loads each redirect in this same view and returns true, so no external browser
                // is opened.
                view.loadUrl(url);
                // 轉向的網址都給webview自己處理
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                login_url = url;
                if (wv.progressbar.getVisibility() == View.GONE) {
                    wv.progressbar.setVisibility(View.VISIBLE);
                }

                wv.progressbar.setMax(100);
                // The bar is reset to 0 and then set to a fixed 30 for each new page, and set to
                // 100 when the page finishes.
                wv.progressbar.setProgress(0);
                wv.progressbar.setProgress(30);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                wv.progressbar.setMax(100);
                wv.progressbar.setProgress(0);
                wv.progressbar.setProgress(100);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Page errors show a dialog only when there is no network; other load errors leave
                // just the page's own error display.
                if (!Utils.isNetworkAvailable(mContext)) {
                    CommonDialog.openSingleDialog(ForgetActivity.this, getResources().getString(R.string.err_refill_title), getResources().getString(R.string.err_refill_msg));
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            wv.canGoBack();
        }
        // The result always comes from the default key handling.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onStart() {
        super.onStart();
        Properties properties = new Properties();

        // Sends a "forgot password" screen view with empty properties each time the screen becomes
        // visible.
        AnalyticsUtil.screen(mContext,"forgot password", properties);
    }
}
