/*
 * Shows the user's refund history as a list fetched from the web API, with pull-to-refresh and a
 * "not found" text for empty or failed results. onCreate and onRefresh both start the same request
 * through the shared refundCallback. That callback either fills histories and a new adapter or
 * swaps to the no-data text, then turns the progress indicator off. showList and showNoData keep
 * exactly one of the list container and the no-data text visible. Back and the title-bar button
 * both leave for HistoryActivity and finish this screen.
 */
package com.daltafen.cpmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltafen.cpmobile.adapters.RefundHistoryListAdapter;
import com.daltafen.cpmobile.models.RefundHistory;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.RefundResponse;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RefundHistoryActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {
    String responseJson;
    List<RefundHistory> histories;
    RefundHistoryListAdapter adapter;
    @BindView(R.id.history_listview_container)
    SwipeRefreshLayout listContainer;
    @BindView(R.id.history_listview)
    ListView list;
    @BindView(R.id.history_not_found)
    //no data
    TextView historyNotFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be in place before ButterKnife.bind, because binding looks up the
        // annotated views in it and fails if one is missing.
        initFrame(R.layout.history_list);
        ButterKnife.bind(this);

        mNavigationView.getMenu().findItem(R.id.nav_history).setChecked(true);
        mTitle.setText(getText(R.string.title_usage_refund));
        mMenuBtn.setImageResource(R.drawable.btn_title_return);

        // Pull-to-refresh gestures call onRefresh on this activity.
        listContainer.setOnRefreshListener(this);

        progressBarOn();

        // refundCallback is an instance field set at construction, so it is already non-null here
        // even though it is declared further down.
        WbApiModule.getRefundHistory(refundCallback);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else {
            onBackAction();
        }

    }

    @OnClick(R.id.actionbar_menu_icon)
    void onClickMenuBtn() {
        onBackAction();
    }


    @Override
    public void onRefresh() {
        AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), null);
        // The swipe spinner is stopped at once, and the progress bar is shown instead while the
        // new request runs.
        listContainer.setRefreshing(false);
        progressBar.setVisibility(View.VISIBLE);
        WbApiModule.getRefundHistory(refundCallback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), null);
    }

    private void onBackAction() {
        Intent intent;
        intent = new Intent(RefundHistoryActivity.this, HistoryActivity.class);
        startActivity(intent);
        finish();
    }

    private retrofit2.Callback<RefundResponse> refundCallback = new retrofit2.Callback<RefundResponse>() {
        @Override
        public void onResponse(Call<RefundResponse> call, Response<RefundResponse> response) {
            Utils.getErrorFromResponse(response);
            int statusCode = response.code();
            // A 200 with an empty list and any status other than 200 or 401 both end in the
            // no-data text, while 401 logs out with the session-expired message.
            switch (statusCode) {
                case 200:
                    histories = response.body().getTransactions();
                    if (histories.isEmpty()) {
                        showNoData(historyNotFound, listContainer);
                    } else {
                        showList(historyNotFound, listContainer);
                        // A fresh adapter is built for each response, so a refresh replaces the
                        // whole list rather than appending to it.
                        adapter = new RefundHistoryListAdapter(mContext, histories);
                        list.setAdapter(adapter);
                        list.invalidate();
                    }
                    break;
                case 401:
                    logout(getString(R.string.err_session_expired_msg));
                    break;
                default:
                    showNoData(historyNotFound, listContainer);
            }
            // Runs after every branch, including logout.
            progressBarOff();
        }

        @Override
        public void onFailure(Call<RefundResponse> call, Throwable t) {
            // A network failure only hides the progress indicator, and whichever list or no-data
            // view was visible stays as it was.
            progressBarOff();
            t.printStackTrace();
        }
    };

    public static void showList(TextView tv, SwipeRefreshLayout l) {
        tv.setVisibility(View.GONE);
        l.setVisibility(View.VISIBLE);
    }

    public static void showNoData(TextView tv, SwipeRefreshLayout l) {
        l.setVisibility(View.GONE);
        tv.setVisibility(View.VISIBLE);
    }
}
