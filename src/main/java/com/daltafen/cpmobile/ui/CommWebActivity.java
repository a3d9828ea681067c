/*
 * Generic in-app browser that loads the address from the "openUrl" extra under the title from the
 * "title" extra. It shows a loading dialog while each page loads, and Back steps through the page
 * history before closing the screen. JavaScript is enabled, and a JavaScript bridge named
 * cardSuccessful_JS is added only when the address equals AppConfig.appleUrl. A page load error
 * shows a dialog that closes the screen, but only when the device is offline.
 */
package com.daltafen.cpmobile.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.MyJavascriptInterface;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.Utils;

//通用的外加webview
public class CommWebActivity extends NewBaseAcivity {
    private WebView webView;
    private String title;
    private String openUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_web);
        webView = (WebView) findViewById(R.id.comm_webview);
        // Both extras are required because trim is called on them directly.
        title = getIntent().getStringExtra("title").trim();
        setTitleWithLeft("Back", title);
        tv_leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops rapid repeat taps, so one tap moves back only one step.
                if (!NewAppUtils.isFastDoubleClick()) {
                    onBackPressed();
                }
            }
        });
        openUrl = getIntent().getStringExtra("openUrl").trim();
        // Covers the initial load; onPageStarted shows the dialog again for each page and
        // onPageFinished dismisses it.
        LoadingDialog.show(this);

        // WebSettings.LayoutAlgorithm.SINGLE_COLUMN:适应内容大小
        // WebSettings.LayoutAlgorithm.NARROW_COLUMNS:适应屏幕，内容将自动缩放
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置js可以直接打开窗口，如window.open()，默认为false
        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 支持内容重新布局
        settings.setSupportZoom(true);//      设置可以支持缩放
        settings.setBuiltInZoomControls(false);//      去掉自带的缩放工具
        settings.setUseWideViewPort(true);//让页面按web页面大小适应
        settings.setSupportMultipleWindows(true);  // 设置支持多窗口
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);      //使能Geolocation
        settings.setAppCacheMaxSize(Long.MAX_VALUE);   // 设置缓冲大小
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);// 特殊的网页需要插件
        // Every load goes to the network, even though the app cache is enabled above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);// 设置背景透明
        // The Apple sign-in page hands its result to the app through this bridge (Web_SignInWithApple);
        // the other pages opened here get no bridge.
        if (AppConfig.appleUrl.equals(openUrl)) {
            webView.addJavascriptInterface(new MyJavascriptInterface(this), "cardSuccessful_JS");
        }
        webView.loadUrl(openUrl);
        webView.setWebViewClient(new WebViewClient() {

            @SuppressWarnings("deprecation")
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoadingDialog.show(CommWebActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Errors that occur while the device is online are ignored, and the page stays as
                // the WebView left it.
                if (!Utils.isNetworkAvailable(CommWebActivity.this)) {
                    CommonDialog.openSingleDialog(CommWebActivity.this, "No Internet Connection", "Make sure your device is connected to the internet", "", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Log.e("CommWebActivity", " " + String.valueOf(webView.canGoBack()) + "   " + webView.getUrl());

        // Back walks the WebView's history and finishes the screen only from its first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
