package com.daltafen.cpmobile.ui.home;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.ui.BaseActivity;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.Utils;
import com.segment.analytics.Properties;

/**
 * Shows the privacy policy page in a WebView with a loading dialog. Opened from About, which stays
 * underneath, so Back returns there.
 */
public class PrivacyActivity extends BaseActivity {
    // ----- Views -----
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.content_privacy);
        mNavigationView.getMenu().findItem(R.id.nav_about).setChecked(true);

        mTitle.setText(getText(R.string.navi_privacy));

        webView = (WebView) findViewById(R.id.comm_webview);

        LoadingDialog.show(PrivacyActivity.this);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);

        webView.loadUrl("https://www.vendor.example/privacy-policy/");

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoadingDialog.show(PrivacyActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Offline: closing the dialog also closes this screen. Other errors leave the
                // page as it is.
                if (!Utils.isNetworkAvailable(PrivacyActivity.this)){
                    CommonDialog.openSingleDialog(PrivacyActivity.this,
                            "No Internet Connection",
                            "Make sure your device is connected to the internet",
                            "",new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            finish();
                        }
                    });

                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise it closes this page and About shows again.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), new Properties());
    }
}
