/*
 * Menu screen linking to the usage, transaction and refund history screens, with visibility driven
 * by configuration. onCreate hides the refund entry when the portal version is below 2100 or
 * refunds are switched off. It hides both the transaction and refund entries when
 * Utils.isKiosoftWallet is false. onClick opens the screen that matches the tapped entry.
 */
package com.daltafen.cpmobile.ui.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.config.ConfigManager;
import com.daltafen.cpmobile.ui.BaseActivity;
import com.daltafen.cpmobile.ui.MainActivityV2;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.Utils;

public class HistoryActivity extends BaseActivity implements View.OnClickListener {

    TextView transactionHistory, usageHistory, refundHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitle.setText(getText(R.string.title_history));
        mNavigationView.getMenu().findItem(R.id.nav_history).setChecked(true);
        initFrame(R.layout.content_history_type);
        ButterKnife.bind(this);
        initv();

        // Example: a version number of 2050 is below 2100, so the refund entry is hidden even when
        // HIDE_REFUND is not "1".
        long ver = Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION);

        if (2100 > ver || "1".equals(AppConfig.HIDE_REFUND)) {
            refundHistory.setVisibility(View.GONE);
        }

        transactionHistory.setOnClickListener(this);
        usageHistory.setOnClickListener(this);
        refundHistory.setOnClickListener(this);

        if (!Utils.isKiosoftWallet()) {
            transactionHistory.setVisibility(View.GONE);
            refundHistory.setVisibility(View.GONE);
        }
    }

    private void initv() {
        transactionHistory = (TextView) findViewById(R.id.history_type_trans);
        usageHistory = (TextView) findViewById(R.id.history_type_usage);
        refundHistory = (TextView) findViewById(R.id.history_type_refund);
    }

    /**
     * Back first closes an open navigation drawer; otherwise it starts MainActivityV2 and finishes
     * this screen.
     */
    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(HistoryActivity.this, MainActivityV2.class);
            startActivity(intent);
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity, so only the three bound entries start a screen; a hidden
        // entry cannot be tapped.
        if (view == usageHistory) {
            Utils.changeActivity(mActivity, UsageHistoryActivity.class);
        }
        else if (view == transactionHistory) {
            Utils.changeActivity(mActivity, TransactionHistoryActivity.class);
        }
        else if (view == refundHistory) {
            Utils.changeActivity(mActivity, RefundHistoryActivity.class);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the screen view together with the unread message count each time the screen
        // becomes visible.
        AnalyticsUtil.viewHistoryScreen(this, ConfigManager.getUnreadMessageCount());
    }
}
