/*
 * Covers the drawer's History screen with its usage and transaction lists. The first test starts
 * machine 001 at MPC0001 through a stub card reader to create a usage. It then makes refills by
 * posting to the web refill page under the app's session and checks the transaction list before
 * and after a refresh. The second test uses an account with no history at a location whose refunds
 * are hidden, then expires the server's sessions to show that the next list request signs the user
 * out.
 */
package com.daltafen.cpmobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;
import com.daltafen.cpmobile.config.AppConfig;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.CardReader;
import stubs.Device;
import stubs.LaundryServer;

/** The user's own usages, refills and refunds, from the drawer's History, with pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
    }

    @Test
    public void aStartAndARefillShowInTheirListsAndPullingDownLoadsNewOnes() {
        // The reader is put in range of machine 001 before sign-in so the home screen's machine
        // start can reach it.
        CardReader.inRange(server.location("MPC0001").machine("001"));
        Activity home = Steps.home("demo@example.com", "password1");
        startMachine(home, "1");
        // The server balance in cents after the start; the usage list below shows the $1.50
        // charge.
        assertEquals(1850, server.balanceOf("demo@example.com"));

        Activity usage = Device.tap(Steps.drawer(home, R.id.nav_history).findViewById(R.id.history_type_usage));
        assertEquals("UsageHistoryActivity", usage.getClass().getSimpleName());
        assertTrue(Device.screen(usage), Device.visibleTexts(usage).contains("$1.50"));

        refillOnTheWebPage(1000);
        // Device.back returns to the history menu, where the transactions entry is opened.
        Activity refills = Device.tap(Device.back().findViewById(R.id.history_type_trans));
        assertEquals("TransactionHistoryActivity", refills.getClass().getSimpleName());
        assertTrue(Device.screen(refills), Device.visibleTexts(refills).containsAll(List.of("+$10.00", "VISA")));

        // This second refill is made while the transaction list is already open, so its row can
        // appear only through the refresh below.
        refillOnTheWebPage(2000);
        // The list's pull gesture ends in its refresh listener once the spinner's animation ends;
        // view animations do not run under Robolectric, so the listener is called as the layout would.
        ((SwipeRefreshLayout.OnRefreshListener) refills).onRefresh();
        Device.follow();
        // After the refresh, both the new +$20.00 and the earlier +$10.00 must be listed.
        assertTrue(Device.screen(refills), Device.visibleTexts(refills).containsAll(List.of("+$20.00", "+$10.00")));
    }

    @Test
    public void noHistoryShowsTheEmptyViewRefundsHideWhereTheLocationHidesThemAndAnExpiredSessionSignsOut() {
        // The flag is set on HBV0001 before sign-in, and the refund entry is then expected hidden
        // for newuser.
        server.location("HBV0001").hideRefund = "1";
        Activity history = Steps.drawer(Steps.home("newuser@example.com", "password2"), R.id.nav_history);
        assertEquals(View.GONE, history.findViewById(R.id.history_type_refund).getVisibility());
        Activity usage = Device.tap(history.findViewById(R.id.history_type_usage));
        assertTrue(Device.screen(usage), Device.visibleTexts(usage).contains("No history yet"));

        // Sessions expire only after the history menu is open, so the next list request is the one
        // that meets the expiry.
        server.expireSessions();
        Device.tap(Device.back().findViewById(R.id.history_type_trans));
        assertTrue(Device.screen(Device.front()), Device.screen(Device.front()).contains("Your session has expired."));
        // The positive button of the expiry dialog leads to the entrance screen, and USER_ID is
        // then expected to be cleared.
        Activity entrance = Device.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Device.screen(entrance), "EntranceActivityV2", entrance.getClass().getSimpleName());
        assertEquals("", AppConfig.USER_ID);
    }

    /** Home's "Enter Machine Number", the number, OK; the reader answers; the price sheet's OK starts it. */
    private static void startMachine(Activity home, String number) {
        Steps.enterNumber(home, number);
        Steps.tapInDialog(R.id.btn_bottomsheet_ok);
    }

    /** The refill page (the app's web refill screen) signed in with the app's session, an amount chosen and sent. */
    private static void refillOnTheWebPage(int cents) {
        String page = AppConfig.VALUE_URL + "/tenant/refill_account";
        // The amount is in cents: 1000 shows as +$10.00 and 2000 as +$20.00.
        Steps.webSession(page).post(page, "amount=" + cents);
    }
}
