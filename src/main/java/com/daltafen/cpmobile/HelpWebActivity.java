/*
 * Shows a help page in a WebView whose address is fetched from the server. onCreate sets up the
 * screen and WebView, clears cookies, then asks WbApiModule.getHelpLink for the link. Only an HTTP
 * 200 answer loads that URL and attaches the WebViewClient and WebChromeClient; from then on they
 * drive in-page navigation, error dialogs and the progress spinner. The spinner shown at start is
 * hidden as soon as the request returns, whether it succeeds or fails. The back key walks the
 * WebView's history before falling back to the default behaviour.
 */
package com.daltafen.cpmobile;

import android.graphics.Bitmap;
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

import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.HelpLinkResponse;
import com.daltafen.cpmobile.utils.CommonDialog;

import retrofit2.Call;
import retrofit2.Response;

public class HelpWebActivity extends BaseActivity {

    private WebView wv; // WebView对象
    /**
     * Spinner overlay: shown while the link request runs, then shown or hidden by page load
     * progress.
     */
    private RelativeLayout progress_bar;
    /**
     * Link from the last 200 response; it is only the first address loaded, and later navigation
     * does not update it.
     */
    private String targetUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the refill layout, which must contain the webView1 and progress_bar views looked
        // up below.
        initFrame(R.layout.activity_refill);
        mTitle.setText(getText(R.string.navi_help));
        mNavigationView.getMenu().findItem(R.id.nav_help).setChecked(true);

        toolbar.setVisibility(View.VISIBLE);
        mTitleImg.setVisibility(View.GONE);
        mTitle.setVisibility(View.VISIBLE);

        wv = (WebView) findViewById(R.id.webView1);
        progress_bar = (RelativeLayout) findViewById(R.id.progress_bar);
        // Shown before the request starts so the user sees activity until onResponse or onFailure
        // hides it.
        progress_bar.setVisibility(View.VISIBLE);

        WebSettings set = wv.getSettings();
        // 设置与Js交互的权限
        set.setJavaScriptEnabled(true);

        // 设置滚动条
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings mWebSettings = wv.getSettings();

        mWebSettings.setAllowFileAccess(true);

        mWebSettings.setBuiltInZoomControls(true);

        // Always fetches from the network and never uses cached copies, so changes to the help
        // page appear on the next visit.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load some plain HTTP resources; the setter exists only from API
            // 21, hence the version check.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Drops every WebView cookie, so each visit starts without an earlier web session.
        CookieManager.getInstance().removeAllCookie();


        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // touch views directly.
        WbApiModule.getHelpLink(new retrofit2.Callback<HelpLinkResponse>() {

            @Override
            public void onResponse(Call<HelpLinkResponse> call, Response<HelpLinkResponse> response) {
                Log.i("okhttp", "onResponse: 111");
                // Hidden for any status code; page loading may show it again through
                // onProgressChanged.
                progress_bar.setVisibility(View.GONE);
                // Any other status leaves the WebView empty and shows no message.
                if (response.code() == 200) {
                    targetUrl = response.body().getLink_url();
                    wv.loadUrl(targetUrl);

                    // 设置Web视图
                    wv.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            Log.i("robin", "shouldOverrideUrlLoading: url==" + url);
                            view.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // A page whose URL ends with this fragment closes the activity,
                            // letting the web content send the user back to the app.
                            if (url.endsWith("#back_to_Kiosoft")) {
                                finish();
                            }
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            super.onReceivedError(view, errorCode, description, failingUrl);
                            // Picks the dialog text by connectivity: with a network it is a load
                            // failure the user can retry, without one the network error text is
                            // shown.
                            if (isNetworkAvailable()) {
                                CommonDialog.openSingleDialog(HelpWebActivity.this, getResources().getString(R.string.err_load_failed),
                                        getResources().getString(R.string.err_msg_try_again));
                            } else {
                                CommonDialog.openSingleDialog(HelpWebActivity.this, getResources().getString(R.string.err_refill_title),
                                        getResources().getString(R.string.err_refill_msg));
                            }
                        }
                    });

                    wv.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            // Progress runs 0 to 100; only 100 hides the spinner, and any lower
                            // value shows it again. setTitle changes the activity title, not
                            // mTitle.
                            if (newProgress == 100) {
                                //隐藏进度条
                                setTitle("加载完成");
                                if (progress_bar.getVisibility() != View.GONE) {
                                    progress_bar.setVisibility(View.GONE);
                                }

                            } else {
                                if (progress_bar.getVisibility() != View.VISIBLE) {
                                    //显示进度条
                                    progress_bar.setVisibility(View.VISIBLE);
                                }
                                setTitle("加载中.......");
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<HelpLinkResponse> call, Throwable e) {
                progress_bar.setVisibility(View.GONE);
                Log.i("okhttp", "onFailure: 222");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the WebView has history; otherwise the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            // On the referral page the activity is finished, but goBack still runs before the key
            // is consumed.
            if (wv.getUrl() != null && wv.getUrl().endsWith("tenant/referral")) {
                finish();
            }
            wv.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
