/*
 * Shows the user's usage history as a list, loading it from the server when the screen opens and
 * again on each swipe-to-refresh. Both loads pass the same callback to
 * WbApiModule.getUsageHistory, and that callback fills the list or shows the empty view. It reuses
 * TransactionHistoryActivity's static helpers to switch between the list and the not-found text.
 * Back, whether from the toolbar icon or the system key, goes to HistoryActivity unless the
 * navigation drawer is open.
 */
package com.daltafen.cpmobile.ui.history;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.adapters.UsageHistoryListAdapter;
import com.daltafen.cpmobile.models.UsageHistory;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.UsageResponse;
import com.daltafen.cpmobile.ui.BaseActivity;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.Utils;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsageHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    ListView list;
    SwipeRefreshLayout listContainer;
    TextView historyNotFound;

    List<UsageHistory> histories;
    private ImageView actionbar_menu_icon;

    /**
     * One callback instance serves both onCreate and onRefresh, so each fetch replaces the
     * histories field and builds a new adapter rather than adding to the old list.
     */
    private Callback<UsageResponse> usagesCallback = new Callback<UsageResponse>() {
        @Override
        public void onResponse(Call<UsageResponse> call, Response<UsageResponse> response) {
            Utils.getErrorFromResponse(response);

            // Every response code switches off the progress bar below; only 200 can show data, 401
            // ends the session, and any other code shows the empty view.
            switch (response.code()) {
                case 200:
                    histories = response.body().getUsageHistories();
                    // An empty list shows the not-found text instead of the list, so no adapter is
                    // built.
                    if (histories.isEmpty()) {
                        TransactionHistoryActivity.showNoData(historyNotFound, listContainer);
                    } else {
                        TransactionHistoryActivity.showList(historyNotFound, listContainer);
                        // newest entries first
                        Collections.reverse(histories);
                        // The adapter gets the list after it has been reversed, so for entries A,
                        // B, C from the server the rows read C, B, A.
                        UsageHistoryListAdapter adapter = new UsageHistoryListAdapter(mContext, histories);
                        list.setAdapter(adapter);
                        list.invalidate();
                    }
                    break;
                case 401:
                    logout(getString(R.string.err_session_expired_msg));
                    break;
                default:
                    TransactionHistoryActivity.showNoData(historyNotFound, listContainer);
                    break;
            }
            progressBarOff();
        }

        @Override
        public void onFailure(Call<UsageResponse> call, Throwable throwable) {
            // A network failure only hides the progress bar, so the list keeps whatever the last
            // successful load showed.
            UsageHistoryActivity.this.progressBarOff();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initFrame(R.layout.history_list);
        ButterKnife.bind(this);
        initv();

        mNavigationView.getMenu().findItem(R.id.nav_history).setChecked(true);
        mTitle.setText(getText(R.string.title_usage_history));

        mMenuBtn.setImageResource(R.drawable.btn_title_return);
        mMenuBtn.setContentDescription("Back");

        // The refresh listener must be set before the first fetch so that a pull during loading
        // reaches onRefresh.
        listContainer.setOnRefreshListener(this);

        progressBarOn();
        WbApiModule.getUsageHistory(usagesCallback);
    }

    /**
     * Binds the views by id and wires the toolbar icon to the same back action as the system back
     * key.
     */
    private void initv(){
        listContainer = findViewById(R.id.history_listview_container);
        list = findViewById(R.id.history_listview);
        historyNotFound = findViewById(R.id.history_not_found);

        actionbar_menu_icon = findViewById(R.id.actionbar_menu_icon);
        actionbar_menu_icon.setOnClickListener(view -> onBackAction());
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, so leaving the screen takes a second press in that
        // case.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            onBackAction();
        }

    }

    @Override
    public void onRefresh() {
        // A refresh is reported to analytics as a screen view under the lower-cased title, the
        // same way onStart reports it.
        AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), null);
        // The swipe spinner is stopped at once and the activity's progress bar shows loading
        // instead, so two indicators never show together.
        listContainer.setRefreshing(false);
        progressBarOn();
        WbApiModule.getUsageHistory(usagesCallback);
    }

    /**
     * Leaving this screen always opens HistoryActivity through Utils.changeActivity instead of
     * popping the back stack.
     */
    private void onBackAction() {
        Utils.changeActivity(this,HistoryActivity.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), null);
    }
}
