/*
 * Shows a help page in a WebView whose address is fetched from the server rather than fixed.
 * onCreate configures the WebView (JavaScript on, no cache, cookies cleared) and calls getWebUrl.
 * On a 200 response, getWebUrl loads the returned link and installs the page and progress clients;
 * on a 403 it requests a new key and, once that succeeds, calls itself again. The progress bar is
 * visible while the link request or a page load is in flight. Back walks through the WebView
 * history before leaving the screen.
 */
package com.daltafen.cpmobile.ui.home;

import android.content.ActivityNotFoundException;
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
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.HelpLinkResponse;
import com.daltafen.cpmobile.ui.BaseActivity;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.NewKeyUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpWebActivity extends BaseActivity {
    private WebView wv;
    private RelativeLayout progress_bar;
    private String TAG = "HelpWebActivity";
    /**
     * Holds the link from the most recent 200 response.
     */
    private String targetUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_refill);

        mTitle.setText(getText(R.string.navi_help));
        mNavigationView.getMenu().findItem(R.id.nav_help).setChecked(true);
        toolbar.setVisibility(View.VISIBLE);
        mTitleImg.setVisibility(View.GONE);
        mTitle.setVisibility(View.VISIBLE);
        //WebView Init
        wv = (WebView) findViewById(R.id.webView1);
        progress_bar = (RelativeLayout) findViewById(R.id.progress_bar);
        // Visible from the start so the screen shows progress while the help link is still being
        // fetched.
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
        // CookieManager is app-wide, so this clears every stored cookie, not only those for the
        // help site, before any page loads.
        cookieManager.removeAllCookie();

        getWebUrl();

    }

    public void getWebUrl() {
        WbApiModule.getHelpLink(new Callback<HelpLinkResponse>() {
            @Override
            public void onResponse(Call<HelpLinkResponse> call, Response<HelpLinkResponse> response) {
                LogUtils.i(TAG,"onResponse: 111");
                // Hidden on any response; the 403 branch shows it again while the key is renewed.
                progress_bar.setVisibility(View.GONE);
                if(response.code()==200){
                    targetUrl = response.body().getLink_url();

                    // The page and progress clients are set only in this 200 branch, so a 403 or
                    // failed fetch leaves the WebView with default handling.
                    wv.loadUrl(targetUrl);
                    wv.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            LogUtils.i(TAG, "shouldOverrideUrlLoading: url==" + url);
                            // Uses contains rather than startsWith, so any URL with mailto: in it
                            // goes to an external app. If no app can handle it, the page simply
                            // stays where it is.
                            if (url.contains("mailto:")) {
                                try {
                                    view.getContext().startActivity(
                                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                } catch (ActivityNotFoundException e) {
                                    // No app on the device can handle mailto links; stay on the page.
                                }
                            } else {
                                view.loadUrl(url);
                            }
                            // Always returns true: each link is either handed off or loaded
                            // explicitly with loadUrl.
                            return true;
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // A page whose URL ends with this fragment closes the screen once it
                            // finishes loading.
                            if (url.endsWith("#back_to_Kiosoft")) {
                                finish();
                            }
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            super.onReceivedError(view, errorCode, description, failingUrl);

                            // The message depends on connectivity: the load-failed strings when a
                            // network is available, the other error strings when it is not.
                            if (isNetworkAvailable()) {
                                CommonDialog.openSingleDialog(HelpWebActivity.this, getResources().getString(R.string.err_load_failed), getResources().getString(R.string.err_msg_try_again));
                            } else {
                                CommonDialog.openSingleDialog(HelpWebActivity.this, getResources().getString(R.string.err_refill_title), getResources().getString(R.string.err_refill_msg));
                            }
                        }
                    });
                    wv.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            // Only 100 counts as done; any lower value shows the bar again. The
                            // visibility checks skip updates that would not change anything.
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
                }else if(response.code()==403){
                    progress_bar.setVisibility(View.VISIBLE);
                    // A 403 response leads to a new key request; on success getWebUrl repeats the
                    // whole fetch, so each further 403 repeats this cycle.
                    NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
                        @Override
                        public void onSuccess() {
                            getWebUrl();
                        }

                        @Override
                        public void onFail() {
                            // If the key request fails, only the bar is hidden; no page and no
                            // message are shown.
                            progress_bar.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<HelpLinkResponse> call, Throwable t) {
                // A network failure hides the bar and logs, leaving the WebView empty with no
                // dialog.
                progress_bar.setVisibility(View.GONE);
                LogUtils.i(TAG,"onFailure: 222");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled here only while the WebView has history; otherwise the default back behaviour
        // leaves the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            // On a page ending with tenant/referral, finish is requested, but goBack still runs
            // and the key event is consumed.
            if (wv.getUrl() != null && wv.getUrl().endsWith("tenant/referral")) {
                finish();
            }
            wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
        super.onResume();

    }

    protected void onDestroy() {
        super.onDestroy();

    }

    protected void onPause() {
        super.onPause();
    }

}
