/*
 * Shows the account refill page of the web portal in a WebView after signing in to it. Depending
 * on the portal version and API status, onCreate loads the page directly, posts the stored
 * credentials, or posts a user id and token to an access endpoint. login_url and srtbyte are
 * shared between onCreate and the WebViewClient callbacks, so a redirect that leaves the login
 * endpoint can re-post the credentials once. The screen closes when a loaded URL ends with the
 * marker fragment, or when Back is pressed on the refill page.
 */
package com.daltafen.cpmobile.ui.addfuns;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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

public class RefillActivity extends BaseActivity {
    private WebView wv;
    private RelativeLayout progress_bar;
    private String login_url = "";
    private int urlCount = 1;
    private String TAG = RefillActivity.class.getSimpleName();
    /**
     * Form body kept after the first post so one redirect from the login endpoint can re-post it;
     * it is cleared after that use.
     */
    byte[] srtbyte;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_refill);
        toolbar.setVisibility(View.GONE);
        wv = (WebView) findViewById(R.id.webView1);
        progress_bar = (RelativeLayout) findViewById(R.id.progress_bar);
        wv.getSettings().setJavaScriptEnabled(true);

        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = wv.getSettings();
        settings.setAllowFileAccess(true);
        WebSettings setting = wv.getSettings();
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager instance = CookieManager.getInstance();
        // Clears all cookies so no earlier web session carries into this sign-in.
        instance.removeAllCookie();
        // Credentials are URL encoded so that characters such as "&" or "=" in them cannot split
        // the form fields.
        String sb = "login" + "=" + Uri.encode(AppConfig.USER_NAME) + "&" + "password" + "=" + Uri.encode(AppConfig.PWD);
        toolbar.setVisibility(View.VISIBLE);
        mTitleImg.setVisibility(View.GONE);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("Refill My Account");
        srtbyte = null;
        try {
            // UTF-8 is a standard charset on every Java platform, so the catch is not expected to
            // run.
            srtbyte = sb.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Values below 2100 from Utils.getNumberFromString take the older path: API status "V0"
        // opens the refill page with no sign-in, and any other status posts credentials to
        // mobile_login. Higher values post the user id and token to WASHBOARD_URL with the refill
        // page as the target "url".
        if (2100L > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)){
            if ("V0".equals(AppConfig.API_STATUS)) {
                wv.loadUrl(AppConfig.VALUE_URL + "/tenant/refill_account");
            } else {
                wv.postUrl(AppConfig.VALUE_URL + "/auth/mobile_login", srtbyte);
            }
        } else {
            String str = "user_id" + "=" + AppConfig.USER_ID + "&" + "token" + "=" + AppConfig.USER_TOKEN + "&" + "url"
                    + "=" + AppConfig.VALUE_URL + "/tenant/refill_account";
            // getBytes() here uses the platform default charset.
            wv.postUrl(AppConfig.WASHBOARD_URL + "/auth/mobile_access", str.getBytes());
        }

        wv.setWebViewClient(new WebViewClient() {
            // Returns true so the WebView does not load the URL itself; this method loads it
            // instead. If the page that started last was the login endpoint and the target is on
            // the portal host, the stored body is posted there once. Both fields are then cleared
            // so later links load normally.
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                progress_bar.setVisibility(View.VISIBLE);
                if (login_url.endsWith("auth/mobile_login") && isPortalHost(str)) {
                    webView.postUrl(str, srtbyte);
                    login_url = "";
                    srtbyte = null;
                } else {
                    webView.loadUrl(str);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                super.onPageStarted(webView, str, bitmap);
                progress_bar.setVisibility(View.VISIBLE);
                // Records the latest started URL for the redirect check above.
                login_url = str;
            }


            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                LogUtils.e(TAG, "url: " + url);
                // A page whose URL ends with this fragment closes the screen.
                if (url.endsWith("#back_to_Kiosoft")) {
                    finish();
                }
                progress_bar.setVisibility(View.GONE);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Picks the error message by whether a network connection is available.
                if (isNetworkAvailable()) {
                    CommonDialog.openSingleDialog(RefillActivity.this, getResources().getString(R.string.err_load_failed),
                            getResources().getString(R.string.err_msg_try_again));
                } else {
                    CommonDialog.openSingleDialog(RefillActivity.this, getResources().getString(R.string.err_refill_title),
                            getResources().getString(R.string.err_refill_msg));
                }
            }
        });
        wv.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView webView, int progress) {
                if (progress == 100) {
                    progress_bar.setVisibility(View.GONE);
                } else {
                    progress_bar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Host names are compared case-insensitively. A null URL, a null VALUE_URL or a URL with no
     * host gives false, and a null portal host also gives false through equalsIgnoreCase.
     */
    private boolean isPortalHost(String url) {
        if (url == null || AppConfig.VALUE_URL == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String portalHost = Uri.parse(AppConfig.VALUE_URL).getHost();
        return host != null && host.equalsIgnoreCase(portalHost);
    }

    @Override
    public void onBackPressed() {
        // On the refill page Back closes the screen; elsewhere it steps back in the history, and
        // it does nothing when there is no history.
        if (wv.getUrl() != null && wv.getUrl().endsWith("refill_account")) {
            finish();
        } else {
            if (wv.canGoBack()) {
                wv.goBack();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The screen name is the lowercased title text and is sent on every start.
        AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), null);
    }
}
