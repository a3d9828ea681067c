/*
 * Shows the account's usage history, requested from the web API when the screen is created and on
 * each swipe-to-refresh, with both requests handled by one callback. A 200 with entries fills the
 * list in reverse of the received order, an empty 200 or any other code except 401 shows the "not
 * found" label, and 401 logs out with the session-expired message. Visibility switching goes
 * through TransactionHistoryActivity's static helpers. Back and the action bar icon switch to
 * HistoryActivity.
 */
package com.daltafen.cpmobile;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltafen.cpmobile.adapters.UsageHistoryListAdapter;
import com.daltafen.cpmobile.models.UsageHistory;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.UsageResponse;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.Utils;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class UsageHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

  @BindView(R.id.history_listview)
  ListView list;
  @BindView(R.id.history_listview_container)
  SwipeRefreshLayout listContainer;
  @BindView(R.id.history_not_found) TextView historyNotFound;

  /**
   * Holds the list from the latest 200 response; an empty or failed response leaves the old value.
   */
  List<UsageHistory> histories;

  // Callbacks
  private retrofit2.Callback<UsageResponse> usagesCallback = new retrofit2.Callback<UsageResponse>() {
    // The first load and every refresh end here, so both render the same way.
    @Override
    public void onResponse(Call<UsageResponse> call, Response<UsageResponse> response) {
      Utils.getErrorFromResponse(response);
      int responseCode = response.code();
      if (responseCode == 200) {
        histories = response.body().getUsageHistories();
        if (histories.isEmpty()) {
          TransactionHistoryActivity.showNoData(historyNotFound, listContainer);
        } else {
          TransactionHistoryActivity.showList(historyNotFound, listContainer);
          // Reversed in place, so entries received as A, B, C are listed as C, B, A.
          Collections.reverse(histories);
          // A new adapter is built for each non-empty response.
          UsageHistoryListAdapter adapter = new UsageHistoryListAdapter(mContext, histories);
          list.setAdapter(adapter);
          list.invalidate();
        }
      } else if (responseCode == 401) {
        // A 401 is taken as an expired session and ends it instead of showing the empty label.
        logout(getString(R.string.err_session_expired_msg));
      } else {
        TransactionHistoryActivity.showNoData(historyNotFound, listContainer);
      }
      // The progress bar is hidden after every response branch, including the logout case.
      progressBarOff();
    }

    @Override
    public void onFailure(Call<UsageResponse> call, Throwable t) {
      // A network failure only hides the progress bar and keeps the list or label as it was.
      progressBarOff();
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initFrame(R.layout.history_list);
    ButterKnife.bind(this);
    mNavigationView.getMenu().findItem(R.id.nav_history).setChecked(true);

    mTitle.setText(getText(R.string.title_usage_history));
    // The menu icon shows a return arrow, and its click goes back through onBackAction.
    mMenuBtn.setImageResource(R.drawable.btn_title_return);

    listContainer.setOnRefreshListener(this);

    // The progress bar is turned on before the request and turned off in both callback methods.
    progressBarOn();
    WbApiModule.getUsageHistory(usagesCallback);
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
    // The swipe spinner stops at once; the progress bar marks the reload instead.
    listContainer.setRefreshing(false);
    progressBarOn();
    WbApiModule.getUsageHistory(usagesCallback);
  }

  private void onBackAction() {
    // Back from either the system key or the icon goes through this one method.
    Utils.changeActivity(this, HistoryActivity.class);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Reports a screen view each time the screen starts; onRefresh reports another on each pull.
    AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), null);
  }
}
