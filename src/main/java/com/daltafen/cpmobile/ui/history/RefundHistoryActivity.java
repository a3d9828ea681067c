/*
 * Shows the refund history fetched from the server, with pull-to-refresh and a way back to
 * HistoryActivity. onCreate and onRefresh both call WbApiModule.getRefundHistory with the same
 * refundCallback. That callback either fills the list or shows the not-found text, then turns off
 * the progress bar. showList and showNoData are static helpers that switch which of the two views
 * is visible.
 */
package com.daltafen.cpmobile.ui.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.adapters.RefundHistoryListAdapter;
import com.daltafen.cpmobile.models.RefundHistory;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.RefundResponse;
import com.daltafen.cpmobile.ui.BaseActivity;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RefundHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout listContainer;

    ListView list;

    TextView historyNotFound;

    private ImageView actionbar_menu_icon;
    RefundHistoryListAdapter adapter;
    List<RefundHistory> histories;
    String responseJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initFrame(R.layout.history_list);
        ButterKnife.bind(this);
        initv();

        mNavigationView.getMenu().findItem(R.id.nav_history).setChecked(true);
        mTitle.setText(getText(R.string.title_usage_refund));

        // overwrite menu icon
        mMenuBtn.setImageResource(R.drawable.btn_title_return);
        mMenuBtn.setContentDescription("Back");


        listContainer.setOnRefreshListener(this);

        // refundCallback turns this progress bar off in both onResponse and onFailure.
        progressBarOn();
        WbApiModule.getRefundHistory(refundCallback);
    }

    private void initv() {
        listContainer = (SwipeRefreshLayout) findViewById(R.id.history_listview_container);

        list = (ListView) findViewById(R.id.history_listview);
        historyNotFound = (TextView) findViewById(R.id.history_not_found);
        actionbar_menu_icon = (ImageView) findViewById(R.id.actionbar_menu_icon);
        actionbar_menu_icon.setOnClickListener(v -> {
            // go back
            onBackAction();
        });
    }



    /**
     * Shared by the first load and every refresh. A 200 response with transactions builds a new
     * adapter. A 200 response with an empty list, or any code other than 401, shows the not-found
     * text; 401 logs the user out with the session-expired message.
     */
    private Callback<RefundResponse> refundCallback = new Callback<RefundResponse>() {

        @Override
        public void onResponse(Call<RefundResponse> call, Response<RefundResponse> response) {
            Utils.getErrorFromResponse(response);

            int code = response.code();
            if (code == 200) {
                RefundResponse responseObj = response.body();

                // Replaces any earlier result; each successful load builds a fresh adapter instead
                // of updating the old one.
                histories = responseObj.getTransactions();
                if (histories.isEmpty()) {
                    showNoData(historyNotFound, listContainer);
                }
                else {
                    showList(historyNotFound, listContainer);

                    adapter = new RefundHistoryListAdapter(mContext, histories);

                    list.setAdapter(adapter);
                    list.invalidate();
                }
            }
            else if (code == 401) {
                logout(getString(R.string.err_session_expired_msg));
            }
            else {
                showNoData(historyNotFound, listContainer);
            }

            progressBarOff();
        }

        // Only stops the progress bar, so whatever list or not-found text was showing stays on
        // screen.
        @Override
        public void onFailure(Call<RefundResponse> call, Throwable t) {
            progressBarOff();
            t.printStackTrace();
        }
    };

    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            // close menu first
            drawer.closeDrawer(GravityCompat.START);
        }
        else {
            // go back
            onBackAction();
        }
    }

    @Override
    public void onRefresh() {
        AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), null);
        listContainer.setRefreshing(false);

        progressBarOn();
        WbApiModule.getRefundHistory(refundCallback);
    }

    // report the screen view to analytics
    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), null);
    }

    /**
     * Starts HistoryActivity explicitly before finishing, so back always lands on the history
     * menu.
     */
    private void onBackAction() {
        Intent intent = new Intent(RefundHistoryActivity.this, HistoryActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the list container and hides the not-found text; showNoData does the reverse.
     */
    public static void showList(TextView notFoundView, SwipeRefreshLayout listContainer) {
        notFoundView.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
    }

    public static void showNoData(TextView notFoundView, SwipeRefreshLayout listContainer) {
        listContainer.setVisibility(View.GONE);
        notFoundView.setVisibility(View.VISIBLE);
    }
}
