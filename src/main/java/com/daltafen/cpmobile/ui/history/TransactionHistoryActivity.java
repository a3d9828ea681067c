/*
 * Shows the transaction history fetched from the server in reversed order, with pull-to-refresh
 * and a way back to HistoryActivity. onCreate and onRefresh both call
 * WbApiModule.getTrasactionHistory with one shared transactionCallback. That callback also chooses
 * the label for the convenience fee and passes it to the adapter. showList and showNoData switch
 * between the list container and the not-found text.
 */
package com.daltafen.cpmobile.ui.history;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.adapters.TransactionHistoryListAdapter;
import com.daltafen.cpmobile.models.TransactionHistory;
import com.daltafen.cpmobile.modules.WbApiModule;
import com.daltafen.cpmobile.responseModels.TransactionResponse;
import com.daltafen.cpmobile.ui.BaseActivity;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.Utils;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout listContainer;

    ListView list;

    TextView historyNotFound;

    private ImageView actionbar_menu_icon;
    TransactionHistoryListAdapter adapter;
    List<TransactionHistory> histories;
    String responseJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initFrame(R.layout.history_list);
        ButterKnife.bind(this);
        initv();

        mNavigationView.getMenu().findItem(R.id.nav_history).setChecked(true);
        mTitle.setText(getText(R.string.title_account_refill_history));

        // overwrite menu icon
        mMenuBtn.setImageResource(R.drawable.btn_title_return);
        mMenuBtn.setContentDescription("Back");


        listContainer.setOnRefreshListener(this);

        // transactionCallback clears this progress bar on every response and every failure.
        progressBarOn();
        WbApiModule.getTrasactionHistory(transactionCallback);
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
     * Handles the first load and each refresh the same way: a 200 response fills or empties the
     * list, 401 logs out, and any other code shows the not-found text.
     */
    private Callback<TransactionResponse> transactionCallback = new Callback<TransactionResponse>() {

        @Override
        public void onResponse(Call<TransactionResponse> call, Response<TransactionResponse> response) {
            Utils.getErrorFromResponse(response);

            int code = response.code();
            if (code == 200) {
                TransactionResponse responseObj = response.body();

                histories = responseObj.getTransactions();

                String conFeeName;

                // Falls back to the history_convenience_fee string when the server sends no name
                // or an empty one; for example, a null or "" name gives the local label.
                if (TextUtils.isEmpty(responseObj.getConFeeName()))
                    conFeeName = getString(R.string.history_convenience_fee);
                else
                    conFeeName = responseObj.getConFeeName();

                Log.e("okhttp", "onResponse: conFeeName " + conFeeName);

                // An empty list goes straight to the not-found text, and the fee name is not used.
                if (histories.isEmpty()) {
                    showNoData(historyNotFound, listContainer);
                }
                else {
                    showList(historyNotFound, listContainer);

                    // Reverses the returned list in place before it reaches the adapter. The rows
                    // therefore show in the opposite order to the server's, and histories keeps
                    // that reversed order.
                    Collections.reverse(histories);
                    adapter = new TransactionHistoryListAdapter(mContext, histories, conFeeName);

                    list.setAdapter(adapter);
                    list.invalidate();
                }
            }
            else if (code == 401) {      // session is expired
                logout(getString(R.string.err_session_expired_msg));
            }
            else {
                showNoData(historyNotFound, listContainer);
            }

            progressBarOff();
        }

        @Override
        public void onFailure(Call<TransactionResponse> call, Throwable t) {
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
        WbApiModule.getTrasactionHistory(transactionCallback);
    }

    /**
     * Always returns to HistoryActivity by starting it, whatever screen came before.
     */
    private void onBackAction() {
        Intent intent = new Intent(TransactionHistoryActivity.this, HistoryActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Both helpers are static and act only on the views passed in, so they hold no state of this
     * activity.
     */
    public static void showList(TextView notFoundView, SwipeRefreshLayout listContainer) {
        notFoundView.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
    }

    public static void showNoData(TextView notFoundView, SwipeRefreshLayout listContainer) {
        listContainer.setVisibility(View.GONE);
        notFoundView.setVisibility(View.VISIBLE);
    }

    // report the screen view to analytics
    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), null);
    }

}
