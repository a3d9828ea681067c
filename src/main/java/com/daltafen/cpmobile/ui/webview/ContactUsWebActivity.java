/*
 * Shows the customer-care help page in a WebView, with its own Back text in the title bar. A
 * WebViewClient keeps links inside the view and sends mailto links to another app. Together with a
 * WebChromeClient, it shows and hides the progress overlay while pages load. On a load error it
 * tells the user why, and closes the screen when the device is offline. Back steps through the
 * WebView history before finishing.
 */
package com.daltafen.cpmobile.ui.webview;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.ui.NewBaseAcivity;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.EdgeToEdgeHelper;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.Utils;

/**
 * The customer-care contact page, opened from "Contact Us" on the account-deleted notice of the
 * sign-in entrance (no user is signed in then). The layout has its own title bar without the back
 * image, so the title views are set here rather than through setTitleWith*.
 */
public class ContactUsWebActivity extends NewBaseAcivity {
    private static final String CONTACT_US_URL = "https://help.support-desk.example/hc/en-us/articles/360037987974-How-do-I-contact-Customer-Care-%22";

    private WebView wv;
    private RelativeLayout progress_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_webview);
        initStatusBar();

        TextView titleLeftText = findViewById(R.id.title_left_text);
        TextView titleTextTitle = findViewById(R.id.title_text_title);
        TextView titleRightText = findViewById(R.id.title_right_text);
        titleTextTitle.setText(getString(R.string.contact_us));
        titleRightText.setVisibility(View.GONE);
        titleLeftText.setVisibility(View.VISIBLE);
        // The Back text is made visible here and its handler calls onBackPressed, so it walks the
        // page history just like the system Back.
        titleLeftText.setText("Back");
        titleLeftText.setContentDescription("Back button");
        titleLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that isFastDoubleClick reports as too quick are ignored.
                if (!NewAppUtils.isFastDoubleClick()) {
                    onBackPressed();
                }
            }
        });

        wv = findViewById(R.id.webView1);
        progress_bar = findViewById(R.id.progress_bar);
        // The overlay is shown before the first load starts; from then on, the page callbacks
        // below show and hide it.
        progress_bar.setVisibility(View.VISIBLE);

        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        // Pages are always fetched from the network, never from the cache, so a load made while
        // offline fails and reaches onReceivedError.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // mailto links go to the mail app; every other link stays in this WebView.
                if (url.contains("mailto:")) {
                    try {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // No app on the device can handle mailto links; stay on the page.
                    }
                } else {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView not to load the URL itself; the in-app case is
                // loaded by the explicit loadUrl call above instead.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every navigation, including ones started from links, shows the overlay again.
                progress_bar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progress_bar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The overlay is hidden first so it does not stay over the error dialog.
                progress_bar.setVisibility(View.GONE);
                // The device's connection decides which dialog appears. When offline, the whole
                // screen closes once the dialog is dismissed. Any other failure keeps the screen
                // open behind a load-failed dialog.
                if (!Utils.isNetworkAvailable(ContactUsWebActivity.this)) {
                    CommonDialog.openSingleDialog(ContactUsWebActivity.this, "No Internet Connection", "Make sure your device is connected to the internet", "", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                } else {
                    CommonDialog.openSingleDialog(ContactUsWebActivity.this, getResources().getString(R.string.err_load_failed), getResources().getString(R.string.err_msg_try_again));
                }
            }
        });
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress reaches 100 when a load completes, so the overlay stays visible at any
                // lower value and appears again if progress restarts.
                progress_bar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        // The first page is loaded only after both clients are set, so its start, progress and
        // errors reach the handlers above.
        wv.loadUrl(CONTACT_US_URL);
    }

    private void initStatusBar() {
        // false marks the colour behind the status bar as dark, so the status bar icons are drawn
        // light over the theme colour.
        EdgeToEdgeHelper.applyEdgeToEdge(this,
                findViewById(R.id.root_container),
                findViewById(R.id.status_bar_bg),
                findViewById(R.id.content_container),
                false,
                ContextCompat.getColor(this, R.color.col04_theme));
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the screen when none is left.
        if (wv.canGoBack()) {
            wv.goBack();
        } else {
            finish();
        }
    }
}
