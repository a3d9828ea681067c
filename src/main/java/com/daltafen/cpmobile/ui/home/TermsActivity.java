/*
 * Shows a fixed web page, by default the terms and conditions, in a WebView with a loading dialog
 * around each page load. onCreate sets the title from pageTitle(), configures the WebView and
 * loads pageUrl(). The client shows the dialog on each page start and dismisses it on finish. When
 * a load fails while offline, a dialog explains the problem and closes the screen once it is
 * dismissed. Back closes the navigation drawer if it is open and otherwise moves to the About
 * screen.
 */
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

public class TermsActivity extends BaseActivity {
    // ----- Views -----
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.content_privacy);
        mNavigationView.getMenu().findItem(R.id.nav_about).setChecked(true);

        mTitle.setText(pageTitle());

        webView = (WebView) findViewById(R.id.comm_webview);

        // Shown before loading starts; onPageStarted shows it again for each page and
        // onPageFinished dismisses it.
        LoadingDialog.show(TermsActivity.this);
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
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);

        webView.loadUrl(pageUrl());

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoadingDialog.show(TermsActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only offline failures are reported, and dismissing the dialog finishes the
                // activity.
                if (!Utils.isNetworkAvailable(TermsActivity.this)){
                    CommonDialog.openSingleDialog(TermsActivity.this,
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

    /** The title of the page this screen shows. */
    protected CharSequence pageTitle() {
        return getText(R.string.title_terms);
    }

    /** The address of the page this screen shows. */
    protected String pageUrl() {
        // A subclass can override this and pageTitle() to show another page with the same settings
        // and loading behaviour.
        return "https://www.laundry-portal.example/terms-conditions/";
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);;
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }else {
            // With the drawer closed, Back goes to the About screen through Utils.changeActivity
            // instead of the default back handling.
            Utils.changeActivity(this, AboutActivity.class);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Records the screen with an empty Properties object each time the activity starts; the
        // screen name is the lowercased title.
        AnalyticsUtil.screen(mContext,mTitle.getText().toString().toLowerCase(), new Properties());
    }
}
