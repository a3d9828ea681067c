/*
 * Opens a WebView that signs the user into the Washboard site with the stored user id and token,
 * then shows its card page. It also logs an add or edit analytics event, chosen by whether a card
 * number is already stored and by the caller's "source" extra. Links outside Washboard are handed
 * to another app, a progress overlay tracks loading, and a JavaScript bridge named
 * cardSuccessful_JS lets page script reach the app. A count of finished page loads, shared by the
 * WebViewClient and onBackPressed, decides when the overlay hides and whether Back may close the
 * screen.
 */
package com.daltafen.cpmobile.ui.addfuns;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.ui.NewBaseAcivity;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.EdgeToEdgeHelper;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.MyJavascriptInterface;
import com.daltafen.cpmobile.utils.Utils;

public class AddBandCardActivity extends NewBaseAcivity {

  WebView addCWebView;
  RelativeLayout progressBar;
  /**
   * Holds the "source" extra set in onCreate, and is read again in finish for the addfund event.
   */
  String source = "";

  private String TAG = "AddBandCardActivity";
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_band_card);
    initStatusBar();
    initv();
    setTitleWithLeft("Back","Credit Card");
    tv_leftText.setContentDescription("Back button");
    source = getIntent().getStringExtra("source");
    // An empty AppConfig.CARD_NO is logged as adding a card; otherwise it is logged as editing.
    // Sources map to codes 1–3 for add and 4–6 for edit, so "autorefill" with a stored card logs
    // 6. Any other source logs only the screen event.
    if(TextUtils.isEmpty(AppConfig.CARD_NO)){
      AnalyticsUtil.screen(AddBandCardActivity.this, "add credit card",null);
      if(source.equals("myaccount")){
        AnalyticsUtil.creditCard(AddBandCardActivity.this,1);
      }else if(source.equals("addfund")){
        AnalyticsUtil.creditCard(AddBandCardActivity.this,2);
      }else if(source.equals("autorefill")){
        AnalyticsUtil.creditCard(AddBandCardActivity.this,3);
      }
    }else{
      AnalyticsUtil.screen(AddBandCardActivity.this, "edit credit card",null);
      if(source.equals("myaccount")){
        AnalyticsUtil.creditCard(AddBandCardActivity.this,4);
      }else if(source.equals("addfund")){
        AnalyticsUtil.creditCard(AddBandCardActivity.this,5);
      }else if(source.equals("autorefill")){
        AnalyticsUtil.creditCard(AddBandCardActivity.this,6);
      }
    }
    addCWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    WebSettings settings = addCWebView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setSupportZoom(false);
    settings.setUseWideViewPort(true);
    settings.setAllowFileAccess(true);
    settings.setBuiltInZoomControls(true);
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setMixedContentMode( WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

    // Page script can reach the MyJavascriptInterface instance under the name cardSuccessful_JS.
    addCWebView.addJavascriptInterface(new MyJavascriptInterface(AddBandCardActivity.this), "cardSuccessful_JS");

    CookieManager cookieManager = CookieManager.getInstance();
    // Clearing cookies first means no earlier session is sent along with the login post.
    cookieManager.removeAllCookie();

    // The url parameter names the card page, WASHBOARD_URL plus "/usbind", and is sent with the
    // credentials to the mobile_access endpoint.
    String postData = "user_id="+AppConfig.USER_ID+"&token="+AppConfig.USER_TOKEN+"&url="+AppConfig.WASHBOARD_URL+"/usbind";
    addCWebView.postUrl(AppConfig.WASHBOARD_URL+"/auth/mobile_access", postData.getBytes());

    // Shown before the first load and hidden only by onPageFinished.
    progressBar.setVisibility(View.VISIBLE);
    addCWebView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only Washboard pages load here, beside the card bridge; a link elsewhere opens in the
        // browser.
        if (!Utils.isWashboardUrl(url)) {
          try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
          } catch (ActivityNotFoundException e) {
            // No app on the device can open the link; stay on the page.
          }
          return true;
        }
        // In-site links load in this same WebView, and the overlay stays up until a counted finish
        // hides it.
        progressBar.setVisibility(View.VISIBLE);
        view.loadUrl(url);
        return true;
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // urlNum counts every finished load for the life of the screen and is never reset. The
        // overlay hides only on the 2nd and 4th finish: the first finish leaves it shown, the
        // second hides it, and a third load keeps it visible until a fourth.
        urlNum++;
        LogUtils.e(TAG,"onPageFinished: "+urlNum+url);
        if(urlNum == 2||urlNum == 4){
          progressBar.setVisibility(View.GONE);
        }
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The dialog appears only when the device is offline; other load errors show nothing.
        if (!Utils.isNetworkAvailable(AddBandCardActivity.this)) {
          CommonDialog.openSingleDialog(AddBandCardActivity.this,"No Internet Connection",
              "Make sure your device is connected to the internet");
        }
      }
    });
  }

  private void initStatusBar() {
    ViewGroup v = this.findViewById(R.id.root_container);
    // Lays the content out edge to edge, with the status-bar strip painted in col04_theme.
    EdgeToEdgeHelper.applyEdgeToEdge(this,
        v,
        findViewById(R.id.status_bar_bg),
        findViewById(R.id.content_container),
        false,
        ContextCompat.getColor(this,R.color.col04_theme)
    );
  }

  private void initv() {
    addCWebView = findViewById(R.id.addC_webView);
    progressBar = findViewById(R.id.progress_bar);
  }
  int urlNum = 0;

  @Override
  public void onBackPressed() {
    LogUtils.w(TAG, "wv.getUrl()=" + addCWebView.getUrl());
    // Back closes the screen only while fewer than three loads have finished; from the third on,
    // the press does nothing and WebView history is not used.
    if(urlNum < 3){
      finish();
    }
  }

  @Override
  public void finish() {
    // Runs on every finish call, Back included, and logs changePayment code 2 only when the screen
    // was opened from addfund with no stored card.
    if(source.equals("addfund") && TextUtils.isEmpty(AppConfig.CARD_NO) ){
      AnalyticsUtil.changePayment(AddBandCardActivity.this,2,null);
    }
    super.finish();
  }
}
