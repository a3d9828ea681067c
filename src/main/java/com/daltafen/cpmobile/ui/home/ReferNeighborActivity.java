/*
 * Shows the tenant referral page inside a WebView after signing the user in with a POST to the
 * mobile access endpoint. onCreate records an analytics screen, configures the WebView, clears its
 * cookies and posts the user id, token and referral address as a form body. If the page that last
 * started was the mobile login page and a link then leads to the same host and scheme as the
 * configured base, the WebView client posts that same body again. The fields login_url and srtbyte
 * carry this state between the page callbacks. The Back key either steps back through WebView
 * history or returns to the main screen.
 */
package com.daltafen.cpmobile.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.daltafen.cpmobile.ui.MainActivityV2;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LogUtils;
import com.segment.analytics.Properties;

import java.io.UnsupportedEncodingException;

public class ReferNeighborActivity extends BaseActivity {
    /**
     * URL of the page that most recently started loading; onPageStarted sets it, it is cleared
     * after the re-post, and shouldOverrideUrlLoading checks it for the mobile login page.
     */
    private String login_url = "";
    private String targetUrl = "";

    private WebView wv;
    private String TAG = ReferNeighborActivity.class.getSimpleName();
    private RelativeLayout progress_bar;

    /**
     * UTF-8 form body of the access request, kept so it can be posted again after a login page; it
     * is set to null after that re-post.
     */
    byte[] srtbyte;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_refill);

        mTitle.setText(getIntent().getStringExtra("title"));

        Intent intent = getIntent();
        if(intent.hasExtra("ScreenSource")){
            // The screen name is the lowercased title, and a source property is added only when
            // the launching intent carries ScreenSource.
            AnalyticsUtil.screen(this,mTitle.getText().toString().toLowerCase(),new Properties().putValue("source",
                    intent.getStringExtra("ScreenSource")));
        }else {
            AnalyticsUtil.screen(this,mTitle.getText().toString().toLowerCase(),null);
        }

        mNavigationView.getMenu().findItem(R.id.nav_refer).setChecked(true);
        wv = (WebView) findViewById(R.id.webView1);
        progress_bar = (RelativeLayout) findViewById(R.id.progress_bar);
        // Stays visible until the chrome client reports 100 percent progress.
        progress_bar.setVisibility(View.VISIBLE);
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // WebView settings
        WebSettings webSettings = wv.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies are wiped before the access post, so no cookies from an earlier session are
        // present when it is sent.
        cookieManager.removeAllCookie();



        targetUrl = AppConfig.WASHBOARD_URL + "" + "/tenant/referral";
        // Form body of the access request; for example, user id 42 and token abc give
        // user_id=42&token=abc&url= followed by the referral address.
        String postData = "user_id=" + AppConfig.USER_ID + "&token=" + AppConfig.USER_TOKEN + "&url=" + targetUrl;


        toolbar.setVisibility(View.VISIBLE);
        mTitleImg.setVisibility(View.GONE);
        mTitle.setVisibility(View.VISIBLE);




        srtbyte = null;
        try {
            // Java guarantees UTF-8 support, so the catch branch is not expected to run; if it
            // did, srtbyte would stay null.
            srtbyte = postData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The endpoint receives the return address in the url field; later navigations are handled
        // by the client set below.
        wv.postUrl(AppConfig.WASHBOARD_URL + "/auth/mobile_access", srtbyte);
        LogUtils.i(TAG,"onCreate:"+"refer url=="+AppConfig.WASHBOARD_URL + "/auth/mobile_access");
        LogUtils.i(TAG,"onCreate: postData url=="+targetUrl);

        wv.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i(TAG,"shouldOverrideUrlLoading: url=="+url);
                // The re-post needs two things: the last started page was the mobile login page,
                // and the new target shares host and scheme with the configured base. For example,
                // after .../auth/mobile_login, a link to the referral page on the same host is
                // posted with the saved body.
                if (login_url.endsWith("auth/mobile_login") && isWashboardUrl(url)) {
                    view.postUrl(url, srtbyte);
                    // Clearing both fields stops this branch from matching again until a later
                    // page start sets login_url.
                    login_url = "";
                    srtbyte = null;
                } else {
                    view.loadUrl(url);
                }
                // Both branches start the load themselves, so returning true marks the navigation
                // as handled here.
                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records each started URL for the login check in shouldOverrideUrlLoading.
                login_url = url;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A page whose address ends with this fragment closes the screen.
                if (url.endsWith("#back_to_Kiosoft")) {
                    finish();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The message depends on connectivity: a retry prompt when the network is up, a
                // connection message otherwise.
                if (isNetworkAvailable()) {
                    CommonDialog.openSingleDialog(ReferNeighborActivity.this,
                            getResources().getString(R.string.err_load_failed),
                            getResources().getString(R.string.err_msg_try_again));
                } else {
                    CommonDialog.openSingleDialog(ReferNeighborActivity.this,
                            getResources().getString(R.string.err_refill_title),
                            getResources().getString(R.string.err_refill_msg));
                }
            }
        });

        wv.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100. The spinner hides at 100 and shows at any lower
                // value, and the visibility checks skip redundant updates. The activity title is
                // also set to a fixed string for each state.
                if (progress == 100) {
                    setTitle("加载完成");
                    if (progress_bar.getVisibility() != View.GONE)
                        progress_bar.setVisibility(View.GONE);
                } else {
                    if (progress_bar.getVisibility() != View.VISIBLE)
                        progress_bar.setVisibility(View.VISIBLE);
                    setTitle("加载中.......");
                }
            }
        });

    }

    private static boolean isWashboardUrl(String url) {
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(AppConfig.WASHBOARD_URL);
        return target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
            // On the referral page itself, Back opens the main screen and closes this one instead
            // of stepping back to earlier pages.
            if (wv.getUrl() != null && wv.getUrl().endsWith("tenant/referral")) {
                Intent intent = new Intent(this, MainActivityV2.class);
                startActivity(intent);
                finish();
            } else {
                wv.goBack(); //goBack()表示返回WebView的上一页面
            }
            return true;
        }
        // Any other key, or Back when the WebView has no history, gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
