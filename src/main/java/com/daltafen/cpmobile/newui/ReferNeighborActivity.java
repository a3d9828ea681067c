/*
 * Shows the tenant referral page in a WebView after signing in with the stored user id and token,
 * and keeps that sign-in working through a redirect from the mobile login page. onCreate sets up
 * the WebView and posts the credentials to the mobile access endpoint, naming the referral page as
 * the target, then installs the clients. The WebViewClient records each started page in login_url
 * and replays the saved POST body once when a navigation leaves the mobile login page for the
 * configured base host. The chrome client shows or hides the spinner from load progress, and the
 * back key walks WebView history except on the referral page.
 */
package com.daltafen.cpmobile.newui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.daltafen.cpmobile.BaseActivity;
import com.daltafen.cpmobile.MainActivityV2;
import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;

import java.io.UnsupportedEncodingException;

public class ReferNeighborActivity extends BaseActivity {

    private WebView wv;
    /**
     * URL of the page that started loading most recently; it starts empty, so no replay can happen
     * until a page has started, and it is cleared after the one replay.
     */
    private String login_url = "";
    /**
     * UTF-8 form body sent to the access endpoint, kept for at most one replay to the login
     * redirect and set to null afterwards.
     */
    byte[] srtbyte;
    private RelativeLayout progress_bar;
    private String targetUrl = "";
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        initFrame( R.layout.activity_refill );
        mTitle.setText( getText( R.string.title_refer_friend ));
        AnalyticsUtil.screen(ReferNeighborActivity.this, mTitle.getText().toString().toLowerCase(), null);
        mNavigationView.getMenu().findItem( R.id.nav_refer ).setChecked(true);
        wv = (WebView) findViewById(R.id.webView1);
        progress_bar = (RelativeLayout) findViewById(R.id.progress_bar);
        progress_bar.setVisibility(View.VISIBLE );
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings ws = wv.getSettings();
        ws.setAllowFileAccess(true);
        ws.setJavaScriptEnabled(true);
        ws.setBuiltInZoomControls(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // With all cookies cleared before the first load, the page session comes only from the
        // POST below, not from cookies left by an earlier visit.
        CookieManager.getInstance().removeAllCookie();
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed content modes exist only from API 21, hence the version check.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        targetUrl = AppConfig.WASHBOARD_URL + "/tenant/referral";
        // For example, user 42 with token abc gives "user_id=42&token=abc&url=" followed by the
        // base URL and "/tenant/referral".
        String postData = "user_id=" + AppConfig.USER_ID +
                "&token=" + AppConfig.USER_TOKEN +
                "&url=" + targetUrl;
        toolbar.setVisibility(View.VISIBLE);
        mTitleImg.setVisibility(View.GONE);
        mTitle.setVisibility(View.VISIBLE);
        srtbyte = null;
        try {
            // UTF-8 is a standard charset, so the catch only satisfies the checked exception.
            srtbyte = postData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        wv.postUrl(AppConfig.WASHBOARD_URL + "/auth/mobile_access", srtbyte);
        Log.i("robin", "onCreate:refer url=="+AppConfig.WASHBOARD_URL + "/auth/mobile_access");
        Log.i("robin","onCreate: target url=="+targetUrl);

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("robin", "shouldOverrideUrlLoading: url=="+url);
                // Coming from the mobile login page: send the credentials once more with a redirect to the washboard server
                if (login_url.endsWith("auth/mobile_login") && isWashboardUrl(url)) {
                    view.postUrl(url, srtbyte);
                    login_url = "";
                    srtbyte = null;
                } else {
                    view.loadUrl(url);
                }
                // Both branches load the URL themselves, so returning true stops the WebView from
                // loading it a second time.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                login_url = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A page URL ending in this fragment closes the activity.
                if( url.endsWith( "#back_to_Kiosoft" ) ){
                    finish();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error with a network present gets the retry message, and one without a
                // network gets the refill error text.
                if(ReferNeighborActivity.this.isNetworkAvailable()){
                    CommonDialog.openSingleDialog(ReferNeighborActivity.this, getResources().getString(R.string.err_load_failed), getResources().getString(R.string.err_msg_try_again));
                }else{
                    CommonDialog.openSingleDialog(ReferNeighborActivity.this,getResources().getString(R.string.err_refill_title),getResources().getString(R.string.err_refill_msg));
                }
            }
        });
        wv.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only progress 100 hides the spinner; any lower value shows it again, and the
                // visibility checks skip redundant calls.
                if( newProgress == 100 ){
                    setTitle("加载完成");
                    if( progress_bar.getVisibility() != View.GONE ) {
                        progress_bar.setVisibility(View.GONE);
                    }
                }else {
                    if( progress_bar.getVisibility() != View.VISIBLE ) {
                        progress_bar.setVisibility(View.VISIBLE);
                    }
                    setTitle("加载中.......");
                }
            }
        });
    }

    private boolean isWashboardUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(AppConfig.WASHBOARD_URL);
        Uri target = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no WebView history this goes straight to the default handling; on the referral page
        // it opens the main screen and finishes, and elsewhere it steps back and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
            if( wv.getUrl() != null && wv.getUrl().endsWith( "tenant/referral" )){
                startActivity(new Intent( this, MainActivityV2.class));
                finish();
            }else {
                wv.goBack();
                return true;
            }
        }
        // The default key handling still runs after the referral-page branch above.
        return super.onKeyDown(keyCode, event);
    }
}
