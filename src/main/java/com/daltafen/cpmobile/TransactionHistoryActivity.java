/*
 * Shows the account's transaction history, fetched from the web API when the screen is created and
 * again on each swipe-to-refresh. Both requests share one callback: a 200 with entries fills the
 * list, an empty 200 or any other code except 401 shows the "not found" label, and 401 logs out
 * with the session-expired message. The static helpers showList and showNoData switch between the
 * list and the label, and UsageHistoryActivity reuses them. Back and the action bar icon both lead
 * to HistoryActivity.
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

import com.daltafen.cpmobile.adapters.TransactionHistoryListAdapter;
import com.daltafen.cpmobile.models.TransactionHistory;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.TransactionResponse;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.Utils;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TransactionHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

  @BindView(R.id.history_listview)
  ListView list;
  @BindView(R.id.history_listview_container)
  SwipeRefreshLayout listContainer;
  @BindView(R.id.history_not_found) TextView historyNotFound;

  /**
   * Replaced with a new adapter on every 200 response that has entries.
   */
  TransactionHistoryListAdapter adapter;

  String responseJson;
  /**
   * Holds the list from the latest 200 response; an empty or failed response leaves the old value.
   */
  List<TransactionHistory> histories;

  // Callbacks
  private retrofit2.Callback<TransactionResponse> transactionCallback = new retrofit2.Callback<TransactionResponse>() {
    // The request sent from onCreate and the one from onRefresh both end here, so first load and
    // refresh render the same way.
    @Override
    public void onResponse(Call<TransactionResponse> call, Response<TransactionResponse> response) {
      Utils.getErrorFromResponse(response);
      int responseCode = response.code();
      if (responseCode == 200) {
        histories = response.body().getTransactions();
        if (histories.isEmpty()) {
          showNoData(historyNotFound, listContainer);
        } else {
          showList(historyNotFound, listContainer);
          // Reversed in place, so entries received as A, B, C are listed as C, B, A.
          Collections.reverse(histories);
          adapter = new TransactionHistoryListAdapter(mContext, histories);
          list.setAdapter(adapter);
          list.invalidate();
        }
      } else if (responseCode == 401) {
        // A 401 is taken as an expired session and ends it instead of showing the empty label.
        logout(getString(R.string.err_session_expired_msg));
      } else {
        // Any other code, such as 500, hides the list and shows the "not found" label.
        showNoData(historyNotFound, listContainer);
      }
      // The progress bar is hidden after every response branch, including the logout case.
      progressBarOff();
    }

    @Override
    public void onFailure(Call<TransactionResponse> call, Throwable t) {
      // A network failure only hides the progress bar; the list or label keeps its current
      // visibility.
      progressBarOff();
      t.printStackTrace();
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initFrame(R.layout.history_list);
    ButterKnife.bind(this);
    mNavigationView.getMenu().findItem(R.id.nav_history).setChecked(true);

    mTitle.setText(getText(R.string.title_account_refill_history));
    // The menu icon shows a return arrow, and its click goes back through onBackAction.
    mMenuBtn.setImageResource(R.drawable.btn_title_return);

    listContainer.setOnRefreshListener(this);

    // The progress bar is turned on before the request and turned off in both callback methods.
    progressBarOn();
    WbApiModule.getTrasactionHistory(transactionCallback);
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
    progressBar.setVisibility(View.VISIBLE);
    WbApiModule.getTrasactionHistory(transactionCallback);
  }

  /**
   * Starts HistoryActivity and finishes this one, so back from there does not return here.
   */
  private void onBackAction() {
      Intent intent = new Intent(this, HistoryActivity.class);
      startActivity(intent);
      finish();
  }

  /**
   * Exactly one of the two views is visible after this or showNoData runs.
   */
  public static void showList(TextView label, SwipeRefreshLayout listContainer) {
    label.setVisibility(View.GONE);
    listContainer.setVisibility(View.VISIBLE);
  }

  public static void showNoData(TextView label, SwipeRefreshLayout listContainer) {
    listContainer.setVisibility(View.GONE);
    label.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Reports a screen view each time the screen starts; onRefresh reports another on each pull.
    AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), null);
  }
}
