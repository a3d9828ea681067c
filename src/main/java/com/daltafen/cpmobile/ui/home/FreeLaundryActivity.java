/*
 * Shows a referral screen. On creation it starts two async requests side by side: a Branch short
 * link for sharing, and a server call for referral stats. A loading dialog stays up until both
 * have reported back. Each callback sets its own flag and calls checkData, so the dialog closes in
 * whichever order they finish. The link result feeds the share button, and the stats result fills
 * the success count, the bonus text and the optional sign-up bonus row; a failed stats request
 * instead shows a dialog whose dismissal returns to the main screen.
 */
package com.daltafen.cpmobile.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.models.ReferSunccessBean;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.ui.BaseActivity;
import com.daltafen.cpmobile.ui.CommWebActivity;
import com.daltafen.cpmobile.ui.MainActivityV2;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.Utils;
import com.segment.analytics.Properties;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeLaundryActivity extends BaseActivity {
  LinearLayout ll_share;

  /**
   * Completion flags for the two requests started in onCreate. Each is set to true once, in its
   * callback, whether or not the request succeeded, and checkData reads both.
   */
  private boolean proUrl = false;
  private boolean proData = false;
  TextView tv_success;
  private String successNum;
  TextView tvManual, tvFreeMoney, tvReferbonus;
  LinearLayout llFreeMoney;
  /**
   * Month abbreviations indexed 0 to 11, looked up with the parsed two-digit month minus one. Each
   * entry carries its own trailing space or period before the day number.
   */
  String[] months = {"Jan. ", "Feb. ", "Mar. ", "Apr. ", "May ", "June ",
      "July ", "Aug. ", "Sept. ", "Oct. ", "Nov. ", "Dec. "};

  private String TAG = "FreeLaundryActivity";

  private BranchUniversalObject buo;
  private LinkProperties lp;
  private ShareSheetStyle ss;
  /**
   * Null until the link callback succeeds; the share click handler ignores taps while it is null.
   */
  private String shareUrl;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initv looks up views from this layout, so it is called only after initFrame.
    initFrame(R.layout.activity_refer_nei);
    ButterKnife.bind(this);
    initv();
    Intent intent = getIntent();
    mTitle.setText(intent.getStringExtra("title"));
    mNavigationView.getMenu().findItem(R.id.nav_refer).setChecked(true);
    // Dismissed in checkData only after both the link callback and the stats callback have run.
    LoadingDialog.show(this);
    // The current user id is attached as custom metadata, so links generated from this object
    // carry who shared them.
    buo = new BranchUniversalObject()
            .setCanonicalIdentifier("content/12345")
            .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
            .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
            .setContentMetadata(new ContentMetadata().addCustomMetadata("referring_uid", AppConfig.USER_ID));
    lp = new LinkProperties();
    buo.generateShortUrl(this, lp, new Branch.BranchLinkCreateListener() {
      @Override
      public void onLinkCreate(String s, BranchError branchError) {
        // Set before the error check so a failed link still releases the loading dialog; shareUrl
        // then stays null and the share button does nothing.
        proUrl = true;
        checkData();
        if (branchError == null) {
          shareUrl = s;
          LogUtils.e(TAG, ": " + s);
        }
      }
    });
    // Runs in parallel with link creation; the user id is passed as the last argument.
    WbApiModule.getReferSuccess(new Callback<ReferSunccessBean>() {
      @Override
      public void onResponse(Call<ReferSunccessBean> call, Response<ReferSunccessBean> response) {
        // The flag is set before the status check, so any HTTP code, not only 200, releases the
        // loading dialog.
        proData = true;
        checkData();
        // Non-200 responses leave every view as laid out.
        if (response.code() == 200) {
          successNum = response.body().getSuccess();
          tv_success.setText(successNum + "");
          // Html.fromHtml turns the br tags into line breaks and the b tag into bold text. The
          // bonus amount goes through Utils.formatMoney.
          String text = "Refer your neighbors so they <br/>can enjoy their  first wash and <br/>dry for free, and <b>earn <br/>" +
                  Utils.formatMoney(response.body().getReferral_bonus()) + " in free laundry</b> for <br/>each one that signs up and <br/>does laundry with the app";
          tvReferbonus.setText(Html.fromHtml(text));

          ReferSunccessBean.IncentiveBean incentive = response.body().getIncentive();
          // Status arrives as a string. 0 hides the bonus row, 1 shows the claim date, 2 and 3
          // show the server's error message, and any other value leaves the row unchanged.
          switch (incentive.getStatusX()) {
            case "0":
              llFreeMoney.setVisibility(View.GONE);
              break;

            case "1":
              // bonus_time is cut at fixed positions, expecting a yyyy-MM-dd prefix: characters 0
              // to 3 are the year, 5 to 6 the month and 8 to 9 the day.
              String getYear = incentive.getBonus_time().substring(0, 4);
              String getMonth = incentive.getBonus_time().substring(5, 7);
              String getDay = incentive.getBonus_time().substring(8, 10);
              // Hides the row for zero-like dates: a year starting with 0, month 00, or a day
              // containing 00. For example, a value such as 0000-00-00 never reaches the month
              // lookup.
              if (getYear.startsWith("0") || getMonth.equals("00") || getDay.contains("00")) {
                llFreeMoney.setVisibility(View.GONE);
              } else {
                llFreeMoney.setVisibility(View.VISIBLE);
                // Integer.parseInt drops leading zeros, so month "03" gives index 2 and day "07"
                // prints as 7, producing "Mar. 7, " followed by the year.
                String sex = months[Integer.parseInt(getMonth) - 1];
                String thanText = sex + Integer.parseInt(getDay) + ", " + getYear;
                tvFreeMoney.setText(Utils.formatMoney(incentive.getBonus()) + " Sign Up Bonus was\nclaimed on " + thanText);
              }
              break;
            case "2":
            case "3":
              llFreeMoney.setVisibility(View.VISIBLE);
              tvFreeMoney.setText(incentive.getError_msg() );
              break;
            default:
              break;
          }
        }
      }

      @Override
      public void onFailure(Call<ReferSunccessBean> call, Throwable t) {
        // The flag is still set on failure so the loading dialog can close before the error dialog
        // takes over.
        proData = true;
        checkData();
        // Dismissing this dialog leaves for the main screen and finishes this one, so a failed
        // load never stays on a half-filled page.
        CommonDialog.openSingleDialog(FreeLaundryActivity.this, "No Internet Connection",
            "Make sure your device is connected to the internet", "", new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent(FreeLaundryActivity.this, MainActivityV2.class);
                startActivity(intent);
                finish();
              }
            });
      }
    }, AppConfig.USER_ID);
  }

  private void initv() {
    ll_share = (LinearLayout) findViewById(R.id.ll_share);
    ll_share.setOnClickListener(v -> {
      // The double-tap guard and the null check together mean nothing is shared until link
      // creation has succeeded.
      if (!NewAppUtils.isFastDoubleClick() && shareUrl != null) {
        AnalyticsUtil.share_free_laundry(this);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, shareUrl);
        share.setType("text/plain");
        startActivity(Intent.createChooser(share, "Give Free Laundry, Get Free Laundry"));
      }
    });
    tv_success = (TextView) findViewById(R.id.tv_success);
    tvManual = (TextView) findViewById(R.id.tv_manual);
    tvManual.setOnClickListener(v -> {
      Intent intent = new Intent(FreeLaundryActivity.this, CommWebActivity.class);
      intent.putExtra("title", "Help & FAQ");
      intent.putExtra("openUrl", "https://help.example");
      startActivity(intent);
    });
    tvFreeMoney = (TextView) findViewById(R.id.tv_free_money);
    llFreeMoney = (LinearLayout) findViewById(R.id.ll_free_money);
    tvReferbonus = (TextView) findViewById(R.id.tv_referbonus);
  }


  /**
   * Independent of order: the first callback to arrive finds one flag false and does nothing, and
   * the second dismisses the dialog.
   */
  public void checkData() {
    if (proUrl && proData) {
      LoadingDialog.dismiss();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    Intent intent = getIntent();
    // The screen name is the title text lowercased, as set in onCreate from the title extra. An
    // optional ScreenSource extra is added as the source property.
    if (intent.hasExtra("ScreenSource")) {
      AnalyticsUtil.screen(this, mTitle.getText().toString().toLowerCase(),
          new Properties().putValue("source", intent.getStringExtra("ScreenSource")));
    } else {
      AnalyticsUtil.screen(this, mTitle.getText().toString().toLowerCase(), null);
    }
  }

  @Override
  public void onBackPressed() {
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START);
    } else {
      //back to home page
      Intent intent = new Intent(FreeLaundryActivity.this, MainActivityV2.class);
      // Starts the main screen explicitly and finishes this one before the default back handling
      // runs.
      startActivity(intent);
      finish();
      super.onBackPressed();
    }

  }
}
