/*
 * Opens the refund request portal in a WebView by posting the user id, token and the portal's
 * request_refund address to the mobile access endpoint. onCreate configures the WebView, clears
 * its cookies and sends that post. The WebView client then loads every followed link itself,
 * drives the progress spinner, and leaves for the main screen when a page address ends with the
 * back-to-app fragment. Back closes the screen from the refund page and otherwise walks WebView
 * history, and analytics records the screen each time the activity starts.
 */
package com.daltafen.cpmobile.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.ui.BaseActivity;
import com.daltafen.cpmobile.ui.MainActivityV2;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.Utils;

import java.io.UnsupportedEncodingException;

public class RefundActivity extends BaseActivity {
    /**
     * Both refer to this activity once onCreate sets them; mContext is used for the network check
     * and for analytics.
     */
    Context mContext;
    Activity mActivity;

    private WebView wv;
    private String TAG = RefundActivity.class.getSimpleName();
    LinearLayout btn_back ;
    private RelativeLayout progress_bar;

    // ----- Variables -----
    private String login_url = "";
    byte[] srtbyte;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_refund);

        mNavigationView.getMenu().findItem(R.id.nav_refund).setChecked(true);
        mTitle.setText("Request Refund");
        mContext = this;
        mActivity = this;

        wv = (WebView) findViewById(R.id.webView2);
        progress_bar = (RelativeLayout) findViewById(R.id.progress_bar);

        // Webview Settings
        WebSettings webSetting = wv.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(false);
        webSetting.setUseWideViewPort(true);
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // WebView settings
        WebSettings webSettings = wv.getSettings();
        // Both variables hold this WebView's settings, so the two blocks configure a single
        // settings object.
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies are cleared so the access post starts without an earlier session's cookies.
        cookieManager.removeAllCookie();

        String tmp_loginPostData = "login=" + AppConfig.USER_NAME + "&password=" + AppConfig.PWD;

        srtbyte = null;
        try {
            srtbyte = tmp_loginPostData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //valueweb url
        String portal_url = AppConfig.VALUE_URL + "/tenant/request_refund";
        String laundry_url = AppConfig.WASHBOARD_URL + "/auth/mobile_access";

        // The portal address is built on VALUE_URL while the post goes to WASHBOARD_URL, so the
        // access endpoint is given a return address on the other configured base.
        String postData = "user_id=" + AppConfig.USER_ID + "&token=" + AppConfig.USER_TOKEN + "&url=" + portal_url;

        // getBytes() with no argument uses the platform default charset, which is UTF-8 on
        // Android.
        wv.postUrl(laundry_url, postData.getBytes());

        wv.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each followed link shows the spinner and is loaded by this WebView; returning
                // true marks the navigation as handled here.
                progress_bar.setVisibility(View.VISIBLE);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progress_bar.setVisibility(View.VISIBLE);
                login_url = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.e(TAG, "url: " + url);
                // The back-to-app fragment ends this screen and opens the main screen.
                if (url.endsWith("#back_to_Kiosoft")) {
                    finish();
                    Intent intent = new Intent(RefundActivity.this, MainActivityV2.class);
                    startActivity(intent);
                }

                // The spinner is also hidden here when the refund page finishes, in addition to
                // the progress callback.
                if (url.endsWith("request_refund")) {
                    progress_bar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A dialog appears only when the device is offline; other load failures show
                // nothing.
                if (!Utils.isNetworkAvailable(mContext)) {
                    CommonDialog.openSingleDialog(RefundActivity.this,
                            getResources().getString(R.string.err_refill_title),
                            getResources().getString(R.string.err_refill_msg));
                }
            }
        });

        wv.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) {
                // The spinner hides only at full progress, so any partial load keeps it visible.
                if (progress == 100) {
                    progress_bar.setVisibility(View.GONE);
                } else {
                    progress_bar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // On the refund page, Back closes the screen even if history exists. Elsewhere it goes
        // back one page, and with no history the key press does nothing because super is not
        // called.
        if (wv.getUrl() != null && wv.getUrl().endsWith("request_refund")) {
            finish();
        } else if (wv.canGoBack()) {
            wv.goBack();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs in onStart, the screen is recorded each time the activity becomes
        // visible, not just on creation; the screen name is the lowercased title.
        AnalyticsUtil.screen(mContext,mTitle.getText().toString().toLowerCase(),null);
    }
}
