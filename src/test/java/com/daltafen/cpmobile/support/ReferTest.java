/*
 * Checks the refer-a-neighbour screen against a fresh server. With the default referral program it
 * shows zero referrals and the bonus, and sharing opens a chooser whose text is a link the stub
 * Branch holds for the demo user. With the program set to legacy, the drawer opens the older
 * referral page instead.
 */
package com.daltafen.cpmobile.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.LaundryServer;

/** Refer a neighbour: the referral count and bonus, and the Branch link in the share chooser. */
@RunWith(RobolectricTestRunner.class)
public class ReferTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
    }

    @After
    public void tearDown() {
        // The stub Remote Config reads every firebase.remoteconfig property on each fetch, so
        // leaving this set would switch later tests to the legacy program.
        System.clearProperty("firebase.remoteconfig.referral_program");
    }

    @Test
    public void showsReferralsAndSharesTheLink() {
        Activity refer = Steps.drawer(Steps.demoInRoom(), R.id.nav_refer);
        assertEquals("FreeLaundryActivity", refer.getClass().getSimpleName());
        assertEquals("0", Steps.text(refer, R.id.tv_success));
        String bonus = Steps.text(refer, R.id.tv_referbonus);
        assertTrue(bonus, bonus.contains("$5.00 in free laundry"));

        Device.tap(refer.findViewById(R.id.ll_share));
        Intent chooser = Device.external.get(Device.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String link = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the link itself, and the stub Branch must have created it.
        assertTrue(Device.branch().links.containsKey(link));
        // The link's data names the signed-in demo user as the referrer.
        assertEquals(String.valueOf(server.user("demo@example.com").id),
                Device.branch().links.get(link).optString("referring_uid"));
    }

    @Test
    public void legacyProgramOpensTheReferralPage() {
        System.setProperty("firebase.remoteconfig.referral_program", "legacy");
        Activity refer = Steps.drawer(Steps.demoInRoom(), R.id.nav_refer);
        assertEquals("ReferNeighborActivity", refer.getClass().getSimpleName());
        assertTrue(Device.visibleTexts(refer).contains("Get Free Laundry"));
    }
}
