/*
 * An activity that hosts a WebView for web sign-in; the page it loads depends on the loginType
 * intent extra. Before loading, it clears AppConfig.USER_ID and every cookie, so each run starts
 * without an earlier session. A WebViewClient sends all navigation through the same WebView after
 * a network check, moves the ProgressWebView's bar through its stages, and shows a dialog when a
 * load fails. When loginType is 1, a finished page whose URL contains the validator marker has its
 * token copied into AppConfig.USER_ID, and the activity finishes with result code 127. A
 * JavaScript bridge named cardSuccessful_JS exposes ssoSignIn, which only logs what it receives.
 */
package com.daltafen.cpmobile.ui.signIn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.EdgeToEdgeHelper;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.ProgressWebView;
import com.daltafen.cpmobile.utils.Utils;

import java.io.UnsupportedEncodingException;

public class SigninWebActivity extends AppCompatActivity {
    //ui
    Context mContext;
    Activity mActivity;
    ImageView btn_back;
    private TextView btn_title_forget;
    Dialog progressDialog;
    /**
     * Holds the UTF-8 bytes of the form-encoded login body built in onCreate, and stays null if
     * encoding fails.
     */
    byte[] srtbyte;
    private ProgressWebView wv;
    /**
     * Overwritten with the URL of every page as it starts loading.
     */
    private String login_url = "";
    private int loginType = 0;

    final Handler myHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signinweb);
        initStatusBar();
        mContext = this;
        mActivity = (Activity) this;
        getWindow().setStatusBarColor(getColor(R.color.col04));
        // Cleared first, so after this activity closes, callers see a non-empty USER_ID only if a
        // validator page set it during this run.
        AppConfig.USER_ID = "";

        btn_back = findViewById(R.id.btn_back);
        wv = findViewById(R.id.webView2);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick filters out rapid repeat taps before the back action runs.
                if (!NewAppUtils.isFastDoubleClick()) {
                    onBackPressed();
                }

            }
        });
        // 0 is used when the extra is absent.
        loginType = getIntent().getIntExtra("loginType", 0);


        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // getSettings returns the WebView's single settings object, so settings and webSettings
        // configure the same instance.
        WebSettings webSettings = wv.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);// support zoom
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Page scripts can call SingninInterface methods annotated with @JavascriptInterface under
        // the global name cardSuccessful_JS.
        wv.addJavascriptInterface(new SingninInterface(this), "cardSuccessful_JS");

        CookieManager.getInstance().removeAllCookie();
        String pwd = AppConfig.PWD;
        // Uri.encode percent-encodes each value, so a user name such as "a b" becomes "a%20b" and
        // cannot break the field separators.
        final String postData = "login=" + Uri.encode(AppConfig.USER_NAME) + "&password=" + Uri.encode(pwd);
        srtbyte = null;
        try {
            srtbyte = postData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url ;

        // Only 1 selects LOCATION_COARD_URL; 0 and any other value load SERVER_URL followed by
        // "/start/".
        if (loginType == 0){
            url = AppConfig.SERVER_URL + "/start/";
        }else if (loginType == 1){
            url = AppConfig.LOCATION_COARD_URL;
        }else {
            url = AppConfig.SERVER_URL + "/start/";
        }

        wv.loadUrl(url);
        Log.e("SigninWebActivity", url);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("tracer", "shouldOverrideUrlLoading: url==" + url);
                if (!Utils.isNetworkAvailable(mContext)) {
                    CommonDialog.openSingleDialog(SigninWebActivity.this
                            , getResources().getString(R.string.err_refill_title)
                            , getResources().getString(R.string.err_refill_msg));
                    return true;
                }
                Log.w("-----", url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                login_url = url;
                if (wv.progressbar.getVisibility() == View.GONE) {
                    wv.progressbar.setVisibility(View.VISIBLE);
                }
                // Each page start resets the bar to 30 out of 100, and onPageFinished moves it to
                // 100.
                wv.progressbar.setMax(100);
                wv.progressbar.setProgress(0);
                wv.progressbar.setProgress(30);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("1tracer", "onPageFinished: " + url);

                if (loginType == 1){
                    if (url.contains("mobileapp_login_validator")) {
                        String str = "token=";
                        // Takes everything after the first "token="; for example,
                        // ".../mobileapp_login_validator?token=abc" gives "abc", starting at
                        // indexOf plus 6.
                        String token = url.substring(url.indexOf(str) + str.length());
                        AppConfig.USER_ID = token;
                        Intent intent = new Intent();
                        intent.setClass(SigninWebActivity.this, EntranceActivityV2.class);
                        // The caller receives only result code 127; the token itself is passed
                        // through AppConfig.USER_ID, not through the intent.
                        SigninWebActivity.this.setResult(127, intent);
                        SigninWebActivity.this.finish();
                    }
                }



                wv.progressbar.setMax(100);
                wv.progressbar.setProgress(0);
                wv.progressbar.setProgress(100);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The dialog text depends on connectivity: a generic load-failed message when a
                // network is available, otherwise the same offline message used for navigation.
                boolean availableFlg = Utils.isNetworkAvailable(mContext);
                if (availableFlg) {
                    CommonDialog.openSingleDialog(SigninWebActivity.this
                            , getResources().getString(R.string.err_load_failed)
                            , getResources().getString(R.string.err_msg_try_again_new)
                    );
                } else {
                    CommonDialog.openSingleDialog(SigninWebActivity.this
                            , getResources().getString(R.string.err_refill_title)
                            , getResources().getString(R.string.err_refill_msg)
                    );
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            wv.canGoBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("TAG", "signinwebonDestroy: ");
    }

    /**
     * Applies edge-to-edge layout to the root, status-bar background and content containers, using
     * the theme colour col04_theme.
     */
    private void initStatusBar() {
        EdgeToEdgeHelper.applyEdgeToEdge(this, findViewById(R.id.root_container),
                findViewById(R.id.status_bar_bg), findViewById(R.id.content_container),
                false, ContextCompat.getColor(this, R.color.col04_theme));
    }

    public class SingninInterface {
        private Activity activity;

        public SingninInterface(Activity activity) {
            super();
            this.activity = activity;
        }

        @JavascriptInterface
        public void ssoSignIn(String str) {
            Log.e("tracer", "ssoSignIn: " + str);
        }
    }
}
