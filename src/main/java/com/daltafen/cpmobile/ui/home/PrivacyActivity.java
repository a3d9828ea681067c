/*
 * Reuses the TermsActivity page for the privacy policy by supplying its own title and address, and
 * changes Back so it finishes this page directly.
 */
package com.daltafen.cpmobile.ui.home;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daltafen.cpmobile.R;

/**
 * Shows the privacy policy page the way {@link TermsActivity} shows the terms. Opened from About,
 * which stays underneath, so Back returns there.
 */
public class PrivacyActivity extends TermsActivity {

    @Override
    protected CharSequence pageTitle() {
        return getText(R.string.navi_privacy);
    }

    @Override
    protected String pageUrl() {
        return "https://www.vendor.example/privacy-policy/";
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise it closes this page and About shows again.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Calling finish here rather than the superclass's onBackPressed means none of the
            // Back handling inherited from TermsActivity or its bases runs for this page.
            finish();
        }
    }
}
