/*
 * Menu screen that lists three kinds of history and opens the matching history activity when one
 * is tapped. onCreate sets the title and drawer selection, inflates the list into the base frame,
 * binds the three TextViews with ButterKnife, and hides the refund entry according to config. Back
 * closes an open drawer first and otherwise returns to MainActivityV2. onStart reports the screen
 * to analytics under the lowercased title.
 */
package com.daltafen.cpmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.Utils;

public class HistoryActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.history_type_trans)
    TextView transactionHistory;
    @BindView(R.id.history_type_usage)
    TextView usageHistory;
    @BindView(R.id.history_type_refund)
    TextView refundHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitle.setText(getText(R.string.title_history));
        mNavigationView.getMenu().findItem(R.id.nav_history).setChecked(true);

        initFrame(R.layout.content_history_type);
        // Must follow initFrame, because the bound views exist only after the layout is inflated.
        ButterKnife.bind(this);

        // The refund entry is hidden when the number taken from the portal version is below 2100,
        // or when HIDE_REFUND is "1". For example, a value of 2000 hides it, because 2100 > 2000.
        if ((2100 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) || "1".equals(AppConfig.HIDE_REFUND)) {
            refundHistory.setVisibility(View.GONE);
        }

        transactionHistory.setOnClickListener(this);
        usageHistory.setOnClickListener(this);
        refundHistory.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Opens MainActivityV2 explicitly rather than relying on the back stack to contain it.
            Intent intent = new Intent(HistoryActivity.this, MainActivityV2.class);
            startActivity(intent);
            this.finish();
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View v) {

        // Compares by identity against the bound fields, so each branch matches only its own
        // TextView.
        if (v == usageHistory) {
            Utils.changeActivity(mActivity, UsageHistoryActivity.class);

        } else if (v == transactionHistory) {
            Utils.changeActivity(mActivity, TransactionHistoryActivity.class);

        } else if (v == refundHistory) {
            Utils.changeActivity(mActivity, RefundHistoryActivity.class);

        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), null);
    }


}
