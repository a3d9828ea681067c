/*
 * Opens the room-status web page in a WebView after an authenticated POST. The target is chosen by
 * user level: levels "1" and "11" get the admin laundry page, and all others get the tenant page.
 * User id, token and target URL are posted to the mobile_access endpoint. The WebViewClient
 * records each started URL, and when the last one ends with auth/mobile_login and a link points to
 * the same scheme and host as WASHBOARD_URL, it replays that POST body once and then clears it. A
 * progress overlay covers loads. A page ending in the back marker fragment, or back on a laundry
 * path, closes the screen.
 */
package com.daltafen.cpmobile.ui.room;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.ui.BaseActivity;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LogUtils;

import java.io.UnsupportedEncodingException;

public class RoomWebActivity extends BaseActivity {
	private WebView wv;
	/**
	 * This holds the URL of the page most recently started, which shouldOverrideUrlLoading checks
	 * to decide whether to replay the login POST.
	 */
	private String login_url = "";
	private String targetUrl = "";
	byte[] srtbyte;
	private RelativeLayout progress_bar;
	private String TAG = "RoomWebActivity";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFrame(R.layout.activity_refill);

		mTitle.setText(getText(R.string.title_room_status));
		toolbar.setVisibility(View.GONE);
		wv = (WebView) findViewById(R.id.webView1);
		progress_bar = (RelativeLayout) findViewById(R.id.progress_bar);
		this.mNavigationView.getMenu().findItem(R.id.nav_roomstatus).setChecked(true);

		wv.getSettings().setJavaScriptEnabled(true);
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = wv.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		// Every stored WebView cookie is cleared before the first request, so the page session
		// begins from the POST below.
		CookieManager.getInstance().removeAllCookie();

		LogUtils.e(TAG, ConfigManager.getUserLevel());
		// The admin page carries AppConfig.LOCATION_ID in its query. Any other level value,
		// including null, gets the tenant page.
		if("1".equals(ConfigManager.getUserLevel()) || "11".equals(ConfigManager.getUserLevel())) {			
			targetUrl = AppConfig.WASHBOARD_URL + "/admin/laundry?location_id=" + AppConfig.LOCATION_ID;
		} else {			
			targetUrl = AppConfig.WASHBOARD_URL + "/tenant/laundry";
		}

		String postData = "user_id=" + AppConfig.USER_ID + "&token=" + AppConfig.USER_TOKEN + "&url=" + targetUrl;

		toolbar.setVisibility(View.VISIBLE);
		mTitleImg.setVisibility(View.GONE);
		mTitle.setVisibility(View.VISIBLE);
		
		srtbyte = null;
		
		try {

			// UTF-8 is a charset every Java platform must support, so this catch is not reached in
			// practice.
			srtbyte = postData.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		wv.postUrl(AppConfig.WASHBOARD_URL + "/auth/mobile_access", srtbyte);

		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				progress_bar.setVisibility(View.VISIBLE);
				// For example, if the started page ended with auth/mobile_login and the link is on
				// the configured scheme and host, the saved body is posted to that link. Clearing
				// both fields makes later links load as plain GETs.
				if (login_url.endsWith("auth/mobile_login") && isWashboardUrl(url)) {
					view.postUrl(url, srtbyte);
					login_url = "";
					srtbyte = null;
				} else {
					view.loadUrl(url);
				}
				// Returning true tells the WebView that the app has loaded the URL itself.
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				login_url = url;
				progress_bar.setVisibility(View.VISIBLE);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				LogUtils.e(TAG, "url: " + url);
				if (url.endsWith("#back_to_Kiosoft")) {
					finish();
				}
				progress_bar.setVisibility(View.GONE);
			}

			@TargetApi(android.os.Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (isNetworkAvailable()) {
					CommonDialog.openSingleDialog(RoomWebActivity.this,
							getResources().getString(R.string.err_load_failed),
							getResources().getString(R.string.err_msg_try_again));
				} else {
					CommonDialog.openSingleDialog(RoomWebActivity.this,
							getResources().getString(R.string.err_refill_title),
							getResources().getString(R.string.err_refill_msg));
				}

			}
		});

		wv.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					progress_bar.setVisibility(View.GONE);
				} else {
					progress_bar.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * This returns true only when both the scheme and the host are present and match
	 * WASHBOARD_URL's, ignoring case. Ports and paths are not compared, so the same host over http
	 * against https gives false.
	 */
	private boolean isWashboardUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(AppConfig.WASHBOARD_URL);
		return target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
				&& target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme());
	}

	@Override
	public void onBackPressed() {
		// getPath drops the query, so the admin target ".../admin/laundry?location_id=..." yields
		// "/admin/laundry" and closes the screen like the tenant page. On other pages back steps
		// through history, and it does nothing when there is none.
		String path = wv.getUrl() != null ? Uri.parse(wv.getUrl()).getPath() : null;
		if (path != null && path.endsWith("laundry")) {
			finish();
		} else {
			if (wv.canGoBack())
				wv.goBack();
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsUtil.viewedRoomstatusscreen(this, ConfigManager.getUnreadMessageCount());
	}
}
