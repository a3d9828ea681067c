/*
 * Shows a web page where the user adds or edits a credit card, in a WebView that first posts the
 * user id and token to a mobile-access endpoint along with a follow-up path. Whether CARD_NO is
 * empty decides if analytics records an add or an edit; for an edit, the "source" extra selects
 * the reported event code. A JavaScript bridge named "cardSuccessful_JS" lets page script call
 * into MyJavascriptInterface. The WebView and chrome clients show the progress overlay while pages
 * load, close the screen when a URL ends with a set fragment, and report a missing connection on
 * load errors. The back key either closes the screen or steps back through the WebView history.
 */
package com.daltafen.cpmobile.newui;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.MyJavascriptInterface;
import com.daltafen.cpmobile.utils.Utils;

public class AddBandCardActivity extends NewBaseAcivity {
    @BindView(R.id.addC_webView)
    WebView addCWebView;
    @BindView(R.id.progress_bar)
    RelativeLayout progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_band_card);
        ButterKnife.bind(this);



        setTitleWithLeft("Back","Credit Card");

        // An empty card number means no card is stored yet, so the visit is reported as adding
        // one; otherwise it is reported as an edit.
        if(TextUtils.isEmpty(AppConfig.CARD_NO)){
            AnalyticsUtil.screen(this, "add credit card", null);
            AnalyticsUtil.creditCard(this,1,false);
        }else {
            AnalyticsUtil.screen(this, "edit credit card", null);
            String source = getIntent().getStringExtra("source");
            // Each known source maps to its own event code: myaccount is 2, addfund is 3 and
            // autorefill is 4. Any other value reports no card event.
            if(source.equals("myaccount")){
                AnalyticsUtil.creditCard(this,2,false);
            }else if(source.equals("addfund")){
                AnalyticsUtil.creditCard(this,3,false);
            }else if(source.equals("autorefill")){
                AnalyticsUtil.creditCard(this,4,false);
            }
        }

        addCWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = addCWebView.getSettings();
        // The page's script needs this, and so does the JavaScript bridge added below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        // Pages always load from the network rather than the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_COMPATIBILITY_MODE exists only from API 21, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Registered before the first load, so the page can reach the bridge object under this
        // name.
        addCWebView.addJavascriptInterface(new MyJavascriptInterface(this), "cardSuccessful_JS");

        // Clears cookies from earlier sessions before the posted credentials authenticate this
        // one.
        CookieManager.getInstance().removeAllCookie();
        String postData = "user_id=" + AppConfig.USER_ID + "&token=" + AppConfig.USER_TOKEN + "&url="
                + AppConfig.WASHBOARD_URL + "/usbind";
        // The body is sent as raw bytes of the concatenated string, posted to the base URL's
        // mobile-access path.
        addCWebView.postUrl(AppConfig.WASHBOARD_URL + "/auth/mobile_access", postData.getBytes());
        addCWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads inside this WebView with the overlay shown; returning true
                // tells WebView that this code has handled the navigation.
                progressBar.setVisibility(View.VISIBLE);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("AddBandCardActivity","url: "+url);
                // A finished page whose URL ends with this fragment closes the screen.
                if (url.endsWith("#back_to_Kiosoft")) {
                    finish();
                }
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The dialog appears only when there is no connectivity; other load errors are
                // left to the page itself.
                if(!Utils.isNetworkAvailable(AddBandCardActivity.this)) {
                    CommonDialog.openSingleDialog(AddBandCardActivity.this,"No Internet Connection","Make sure your device is connected to the internet");
                }
            }
        });

        addCWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The overlay is hidden at 100 percent and shown for any lower value. This works
                // alongside the page start and finish callbacks.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        Log.w("------", "wv.getUrl()=" + addCWebView.getUrl());
        // On the card form or tenant page, back closes the screen. Elsewhere it steps back in the
        // WebView history, and with no history it does nothing.
        if (addCWebView.getUrl()!=null&&(addCWebView.getUrl().endsWith("/usbind") || addCWebView.getUrl().endsWith("/tenant"))) {
            finish();
        } else if (addCWebView.canGoBack()) {
            addCWebView.goBack();
        }
    }
}
