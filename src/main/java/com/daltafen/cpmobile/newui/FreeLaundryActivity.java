/*
 * Referral screen that loads the user's referral count and sign-up bonus status from the server
 * and builds a Branch short link carrying the user id for sharing. Both asynchronous jobs start in
 * onCreate under one loading dialog. Each job sets its own flag (proUrl or proData) and calls
 * checkData, which dismisses the dialog only after both have reported. The share row sends the
 * link through a system chooser once the link exists, and the help link opens CommWebActivity.
 * Back closes the navigation drawer if it is open; otherwise it returns to MainActivityV2.
 */
package com.daltafen.cpmobile.newui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltafen.cpmobile.BaseActivity;
import com.daltafen.cpmobile.MainActivityV2;
import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.models.ReferSunccessBean;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.LoadingDialog;
import com.daltafen.cpmobile.utils.Utils;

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

    @BindView(R.id.tv_referbonus)
    TextView tvReferbonus;
    @BindView(R.id.tv_manual)
    TextView tvManual;
    @BindView(R.id.tv_success)
    TextView tv_success;


    /**
     * Referral success count from the server, shown as text in tv_success.
     */
    private String successNum;
    @BindView(R.id.tv_free_money)
    TextView tvFreeMoney;
    @BindView(R.id.ll_free_money)
    LinearLayout llFreeMoney;

    @BindView(R.id.ll_share)
    LinearLayout llShare;
    private BranchUniversalObject buo;
    private LinkProperties lp;
    private ShareSheetStyle ss;
    /**
     * Stays null until Branch returns a link without an error, and share taps are ignored while it
     * is null.
     */
    private String shareUrl;
    /**
     * Completion flags for the link job and the server job; checkData reads both.
     */
    private boolean proUrl = false;
    private boolean proData = false;
    /**
     * Indexed by the month number minus one, and each entry already carries its trailing space.
     * For example, month "04" gives index 3, which is "Apr. ".
     */
    String[] months = new String[]{"Jan. ", "Feb. ", "Mar. ", "Apr. ", "May ", "June ", "July ", "Aug. ", "Sept. ", "Oct. ", "Nov. ", "Dec. "};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_refer_nei);
        ButterKnife.bind(this);
        mTitle.setText("Free Laundry");
        mNavigationView.getMenu().findItem(R.id.nav_refer).setChecked(true);
        // Shown once for both jobs and dismissed by checkData, not by either callback alone.
        LoadingDialog.show(this);
        //Branch注册实例
        //BranchUniversalObject包含ContentMetadata
        buo = new BranchUniversalObject()
                .setCanonicalIdentifier("content/12345")//唯一标识
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setContentMetadata(new ContentMetadata().addCustomMetadata("referring_uid", AppConfig.USER_ID));
        //创建LinkProperties
        lp = new LinkProperties();
        // The callback arrives later, so shareUrl is not available right after this call.
        buo.generateShortUrl(this, lp, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                // Marked done even on error; shareUrl then stays null and the share button does
                // nothing.
                proUrl = true;
                checkData();
                if (error == null) {
                    shareUrl = url;
                    Log.e("aaaaa", ": " + shareUrl);
                }
            }
        });

        //========== Refer Success ============

        WbApiModule.getReferSuccess(new Callback<ReferSunccessBean>() {


            @Override
            public void onResponse(Call<ReferSunccessBean> call, Response<ReferSunccessBean> response) {
                // The job counts as finished for any HTTP code, including ones the check below
                // rejects.
                proData = true;
                checkData();
                // A non-200 response leaves the texts at their layout defaults.
                if (response.code() == 200) {

                    successNum = response.body().getSuccess();

                    tv_success.setText(successNum + "");

                    // Html.fromHtml turns the br and b tags into line breaks and bold text, and
                    // the bonus amount goes through Utils.formatMoney.
                    String rB = "Refer your neighbors so they <br/>can enjoy their  first wash and <br/>dry for free, and <b>earn <br/>" + Utils.formatMoney(response.body().getReferral_bonus()) + " in free laundry</b> for <br/>each one that signs up and <br/>does laundry with the app";
                    tvReferbonus.setText(Html.fromHtml(rB));
                    ReferSunccessBean.IncentiveBean incentive = response.body().getIncentive();

                    // Status "0" hides the bonus row, "1" shows the claim date, and "2" or "3"
                    // show the server's message. Any other value leaves the row as the layout had
                    // it.
                    switch (incentive.getStatusX()) {
                        case "0":
                            llFreeMoney.setVisibility(View.GONE);
                            break;
                        case "1":
                            // Expects bonus_time to begin with year-month-day at fixed offsets, so
                            // a string shorter than 10 characters makes substring throw.
                            String freeMoneyYear = incentive.getBonus_time().substring(0, 4);
                            String freeMoneyMonth = incentive.getBonus_time().substring(5, 7);
                            String freeMoneyDay = incentive.getBonus_time().substring(8, 10);
                            //不良数据的判断
                            if (freeMoneyYear.startsWith("0") || freeMoneyMonth.equals("00") || freeMoneyDay.contains("00")) {
                                llFreeMoney.setVisibility(View.GONE);
                                break;
                            }
                            llFreeMoney.setVisibility(View.VISIBLE);
                            // The month indexes the months array, and parseInt drops the day's
                            // leading zero. For example, month "04", day "07" and year Y give
                            // "Apr. 7, Y".
                            String date = months[Integer.parseInt(freeMoneyMonth) - 1] + Integer.parseInt(freeMoneyDay) + ", " + freeMoneyYear;
                            tvFreeMoney.setText(Utils.formatMoney(incentive.getBonus()) + " Sign Up Bonus was\nclaimed on " + date);
                            break;
                        case "2":
                        case "3":
                            llFreeMoney.setVisibility(View.VISIBLE);
                            tvFreeMoney.setText(incentive.getError_msg());
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<ReferSunccessBean> call, Throwable t) {
                // A failure still counts as finished so the loader can close. Dismissing the
                // dialog then returns to MainActivityV2 and ends this screen.
                proData = true;
                checkData();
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

    /**
     * Called from both callbacks, so whichever job finishes second dismisses the loader.
     */
    public void checkData() {
        if (proUrl && proData) {
            LoadingDialog.dismiss();
        }
    }

    @OnClick({R.id.tv_manual, R.id.ll_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The shared web screen reads its page title from "title" and its address from
            // "openUrl".
            case R.id.tv_manual:
                //Comman Webview for all, "title" is page title, "openUrl" is webpage URL address
                Intent intent = new Intent(this, CommWebActivity.class);
                intent.putExtra("title", "Help & FAQ");
                intent.putExtra("openUrl", "https://help.laundryapp.example");
                startActivity(intent);
                break;
            case R.id.ll_share:
                // If the link is not ready or its creation failed, the tap does nothing.
                if (shareUrl == null) {
                    break;
                }
                AnalyticsUtil.share_free_laundry(this);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "Give Free Laundry, Get Free Laundry"));
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the screen event is logged again each time the activity becomes
        // visible.
        AnalyticsUtil.screen(this, mTitle.getText().toString().toLowerCase(), null);
    }

    // 侧边栏打开时先关闭，否则返回主页
    @Override
    public void onBackPressed() {
        // An open drawer is only closed; otherwise the user is sent to MainActivityV2 and this
        // screen ends.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(this, MainActivityV2.class);
            startActivity(intent);
            finish();
            super.onBackPressed();
        }
    }
}
