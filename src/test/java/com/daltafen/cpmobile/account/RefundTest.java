/*
 * Drives a refund from the drawer through to the refund history: sign in, open Refund, then do the
 * page's part by hand through a web session, because the screen's WebView does not run pages here.
 * After the form is posted, the WebView is told that the page's back link finished loading, and
 * the app should then go home. Each test starts from a fresh stub server held in a field, so the
 * balance checks read that server rather than the screens.
 */
package com.daltafen.cpmobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;
import com.daltafen.cpmobile.config.AppConfig;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.LaundryServer;

/** The drawer's Refund opens the refund page signed in; the page's way back brings the user home. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
    }

    @Test
    public void aRefundSentOnThePageBringsTheUserHomeAndShowsInRefundHistory() {
        // Steps.home signs in and returns home; Steps.drawer opens the chosen item from that
        // screen and returns the screen it starts.
        Activity refund = Steps.drawer(Steps.home("demo@example.com", "password1"), R.id.nav_refund);
        assertEquals("RefundActivity", refund.getClass().getSimpleName());

        // The page the WebView posts to: the sign-in hand-off, then the refund form; the user asks for $5.00.
        String form = AppConfig.VALUE_URL + "/tenant/request_refund";
        Steps.Browser page = Steps.webSession(form);
        assertTrue(page.page, page.page.contains("Request a refund"));
        // Amounts are posted in cents: 500 is $5.00, so the user's starting 2000 drops to 1500 on
        // the server.
        page.post(form, "amount=500");
        assertEquals(1500, server.balanceOf("demo@example.com"));

        WebView web = refund.findViewById(R.id.webView2);
        // Reporting the back link as a finished page is what makes the refund screen leave;
        // Device.follow then returns the screen it started.
        shadowOf(web).getWebViewClient().onPageFinished(web, page.backLink());
        Activity home = Device.follow();
        assertEquals(Device.screen(home), "MainActivityV2", home.getClass().getSimpleName());

        Activity refunds = Device.tap(Steps.drawer(home, R.id.nav_history).findViewById(R.id.history_type_refund));
        assertEquals("RefundHistoryActivity", refunds.getClass().getSimpleName());
        // The history row must show the amount, its status and the card masked to its last four
        // digits all at once.
        assertTrue(Device.screen(refunds), Device.visibleTexts(refunds).containsAll(List.of("$5.00", "Submitted", "************4242")));
    }
}
