/*
 * Shows the terms screen in the frame set up by BaseActivity, marks the about entry in the
 * navigation drawer, and reports a screen view named after the lowercased title each time the
 * screen starts. Back closes an open drawer first and otherwise switches to AboutActivity.
 */
package com.daltafen.cpmobile;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.Utils;
import com.segment.analytics.Properties;

public class TermsActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initFrame(R.layout.content_terms);
    mNavigationView.getMenu().findItem(R.id.nav_about).setChecked(true);

    mTitle.setText(getText(R.string.title_terms));
  }

  @Override
  public void onBackPressed() {
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START);
    } else {
      // With the drawer closed, back leads to the about screen, which this screen belongs under.
      Utils.changeActivity(this, AboutActivity.class);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // onCreate sets the title before onStart runs, so the reported name is always the lowercased
    // terms title.
    AnalyticsUtil.screen(mContext, mTitle.getText().toString().toLowerCase(), new Properties());
  }
}
