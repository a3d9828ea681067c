/*
 * Shows a single announcement whose id comes from the "msg_id" extra set by the list screen. It
 * fetches the detail once and fills in the title, date and body. On a 403 it renews the key at
 * most once and then requests again. A second 403 or a failed renewal shows an error dialog, and a
 * network failure shows a no-connection dialog; dismissing either one finishes the activity.
 */
package com.daltafen.cpmobile.ui.announcement;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.DetailMessageResponse;
import com.daltafen.cpmobile.ui.BaseActivity;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.CommonDialog;
import com.daltafen.cpmobile.utils.NewKeyUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnnouncementsDetailActivity extends BaseActivity {

    TextView itemTitle;
    TextView itemDate;
    TextView tvContent;
    private ImageView actionbar_menu_icon;
    /**
     * Message id from the launching intent, passed to getDetailMessage on the first request and on
     * the retry.
     */
    String id_2;
    /**
     * Limits key renewal to one attempt per activity instance; it is never reset, so a 403 after
     * the retry goes to the error branch.
     */
    private boolean keyRenewed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.announcement_detail);
        ButterKnife.bind(this);
        initv();
        mNavigationView.getMenu().findItem(R.id.nav_announcement).setChecked(true);
        mTitle.setText(getText(R.string.title_announcements));
        Intent intent = getIntent();
        id_2 = intent.getStringExtra("msg_id");
        // The menu button shows a return icon here; initv wires the action bar icon to close the
        // screen.
        mMenuBtn.setImageResource(R.drawable.btn_title_return);
        mMenuBtn.setContentDescription("Back");
        progressBarOn();
       getDetail();
    }

    private void initv() {
        itemTitle = (TextView) findViewById(R.id.item_title);
        itemDate = (TextView) findViewById(R.id.item_date);
        tvContent = (TextView) findViewById(R.id.tv_content);
        actionbar_menu_icon = (ImageView) findViewById(R.id.actionbar_menu_icon);
        actionbar_menu_icon.setOnClickListener(view -> onBackAction());
    }

    /**
     * A 200 fills the three text views from the response body. A status other than 200 or 403 only
     * hides the progress bar.
     */
    public void getDetail() {
        WbApiModule.getDetailMessage(new Callback<DetailMessageResponse>() {
            @Override
            public void onResponse(Call<DetailMessageResponse> call, Response<DetailMessageResponse> response) {
                progressBarOff();
                if (response.code() == 200 ){
                    DetailMessageResponse detail = response.body();
                    String title = detail.getTitle();
                    String updated_time = detail.getUpdated_time();
                    String body = detail.getBody();
                    itemTitle.setText(title);
                    itemDate.setText(updated_time);
                    tvContent.setText(body);
                } else if (response.code() == 403 && !keyRenewed) {
                    // The flag is set before renewal starts, so a 403 on the repeated request
                    // falls to the next branch instead of renewing again.
                    keyRenewed = true;
                    progressBarOn();
                    // After a successful key renewal getDetail runs once more; a failed renewal
                    // shows an error.
                    NewKeyUtil.getNewKey(new NewKeyUtil.keyResponse() {
                        @Override
                        public void onSuccess() {
                            getDetail();
                        }

                        @Override
                        public void onFail() {
                            progressBarOff();
                            showLoadError();
                        }
                    });
                } else if (response.code() == 403) {
                    // A second 403 in the same activity gives up and shows the load error.
                    showLoadError();
                }
            }

            @Override
            public void onFailure(Call<DetailMessageResponse> call, Throwable t) {
                // Any transport failure shows the no-connection dialog, and dismissing it closes
                // the screen.
                progressBarOff();
                CommonDialog.openSingleDialog(AnnouncementsDetailActivity.this, "No Internet Connection", "Make sure your device is connected to the internet", "", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        finish();
                    }
                });
            }
        }, id_2);
    }

    private void showLoadError() {
        // Dismissing the dialog finishes the activity and returns to the previous screen.
        CommonDialog.openSingleDialog(AnnouncementsDetailActivity.this, "Error", "Unable to load this announcement", "", dialogInterface -> finish());
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise it closes this screen the same way as the
        // action bar icon.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            onBackAction();
        }
    }

    private void onBackAction() {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen to analytics under the lower-cased title each time the activity
        // becomes visible.
        AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), null);
    }
}
