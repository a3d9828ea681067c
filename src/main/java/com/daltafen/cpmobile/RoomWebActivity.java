/*
 * Shows the laundry-room web page inside a WebView after signing in to it with the app's stored
 * credentials. onCreate picks an admin or tenant laundry URL from the user level, then POSTs the
 * user id, the token and that URL to the site's mobile access endpoint. The WebView client keeps
 * all later navigation inside the WebView. It also remembers the last page that started loading,
 * so it can post the same credentials again once, when the site's mobile login page moves on to a
 * URL on its own host. A progress overlay follows page loading, one URL suffix closes the
 * activity, and back moves through WebView history.
 */
package com.daltafen.cpmobile;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;

import java.io.UnsupportedEncodingException;

/**
 * Room Webview Activity
 */
public class RoomWebActivity extends BaseActivity {

    private WebView wv;
    private RelativeLayout progress_bar;
    private String targetUrl = "";
    /**
     * URL of the last page that started loading. shouldOverrideUrlLoading checks it to detect
     * navigation out of the mobile login page.
     */
    private String login_url = "";
    /**
     * UTF-8 body of the credentials post. It is set to null after the re-post in
     * shouldOverrideUrlLoading.
     */
    byte[] srtbyte;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_refill);

        mTitle.setText(getText(R.string.title_room_status));

        toolbar.setVisibility(View.GONE);

        wv = (WebView) findViewById(R.id.webView1);
        progress_bar = (RelativeLayout) findViewById(R.id.progress_bar);

        mNavigationView.getMenu().findItem(R.id.nav_roomstatus).setChecked(true);

        wv.getSettings().setJavaScriptEnabled(true); // 设置能够解析Javascript
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        WebSettings webSettings = wv.getSettings();
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setBuiltInZoomControls(true); // 设置支持缩放
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //设置不缓存
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        // Clears all WebView cookies before the sign-in post below.
        cookieManager.removeAllCookie();

        Log.e("simon", ConfigManager.getUserLevel());
        // User levels "1" and "11" open the admin laundry page for the configured location. Every
        // other level, including null, gets the tenant page.
        if ("1".equals(ConfigManager.getUserLevel()) ||
                "11".equals(ConfigManager.getUserLevel())) {
            targetUrl = AppConfig.WASHBOARD_URL + "/admin/laundry?location_id=" + AppConfig.LOCATION_ID;
        } else {
            targetUrl = AppConfig.WASHBOARD_URL + "/tenant/laundry";
        }

        // Form-style body that carries the user id, the token and the chosen target URL as url.
        String postDataString = "user_id=" + AppConfig.USER_ID + "&token="
                + AppConfig.USER_TOKEN + "&url=" + targetUrl;

        toolbar.setVisibility(View.VISIBLE);

        mTitleImg.setVisibility(View.GONE);
        mTitle.setVisibility(View.VISIBLE);

        srtbyte = null;
        try {
            srtbyte = postDataString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // Posts to the mobile access endpoint instead of loading targetUrl directly; the target
        // travels inside the body.
        wv.postUrl(AppConfig.WASHBOARD_URL + "/auth/mobile_access", srtbyte);

        wv.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                progress_bar.setVisibility(View.VISIBLE);
                // The credentials body is posted again only when the last page started ends with
                // auth/mobile_login and the next URL is on the washboard host. Clearing login_url
                // and srtbyte afterwards stops this branch from matching on the very next
                // navigation.
                if (login_url.endsWith("auth/mobile_login") && isWashboardUrl(url)) {
                    view.postUrl(url, srtbyte);
                    login_url = "";
                    srtbyte = null;
                } else {
                    view.loadUrl(url);// 使用当前WebView处理跳转
                }
                return true;// true表示此事件在此处被处理，不需要再广播
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                login_url = url;
                progress_bar.setVisibility(View.VISIBLE);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("RoomWebActivity", "url: " + url);
                // Reaching a URL that ends with #back_to_Kiosoft closes the activity.
                if (url.endsWith("#back_to_Kiosoft"))
                    finish();
                progress_bar.setVisibility(View.GONE);
            }

            //网页加载错误时回调
            public void onReceivedError(WebView webview, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(webview, errorCode, description, failingUrl);
                // The network check chooses the message: a load-failed dialog while online, and
                // the err_refill strings while offline.
                if (isNetworkAvailable()) {
                    CommonDialog.openSingleDialog(RoomWebActivity.this,
                            getResources().getString(R.string.err_load_failed),
                            getResources().getString(R.string.err_msg_try_again));
                } else {
                    CommonDialog.openSingleDialog(RoomWebActivity.this,
                            getResources().getString(R.string.err_refill_title),
                            getResources().getString(R.string.err_refill_msg));
                }
            }
        });

        wv.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress == 100){
                    progress_bar.setVisibility(View.GONE);//加载完网页进度条消失
                }
                else{
                    progress_bar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                }
            }
        });
    }

    private static boolean isWashboardUrl(String url) {
        String host = Uri.parse(url).getHost();
        String washboardHost = Uri.parse(AppConfig.WASHBOARD_URL).getHost();
        return host != null && washboardHost != null && host.equalsIgnoreCase(washboardHost);
    }

    @Override
    public void onBackPressed() {
        // A URL whose path ends in "laundry" is the landing page, so back leaves the activity. Otherwise it
        // steps back in the WebView history, and does nothing when there is none.
        String path = wv.getUrl() != null ? Uri.parse(wv.getUrl()).getPath() : null;
        if (path != null && path.endsWith("laundry")) {
            finish();
        } else if (wv.canGoBack()) {
            wv.goBack(); // goBack()表示返回WebView的上一页面
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logs a screen view under the lowercased title each time the activity starts.
        AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), null);
    }
}
