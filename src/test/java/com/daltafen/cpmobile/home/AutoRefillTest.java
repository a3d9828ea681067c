/*
 * Covers auto-refill set up from home. A preset amount and a threshold typed on its own screen are
 * saved to the server. A pull to refresh with the balance under the threshold brings a refill
 * message. Turning it off clears the server flag. The second test checks the amount screen's $5 to
 * $99 range and shows that Confirm saves nothing when no card is on file. Server values are in
 * cents, so $10.00 and $15 are stored as 1000 and 1500.
 */
package com.daltafen.cpmobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.LaundryServer;

/** Setting up auto-refill from home, and the refill home reports once the balance falls below the threshold. */
@RunWith(RobolectricTestRunner.class)
public class AutoRefillTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
    }

    @Test
    public void autoRefillIsSavedAndRefillsOnceTheBalanceIsBelowTheThreshold() {
        Activity home = Steps.home("demo@example.com", "password1");
        Activity autoRefill = Device.tap(home.findViewById(R.id.ll_auto_refill));
        assertEquals("···· 4242", Steps.text(autoRefill, R.id.af_cardNumber));
        Steps.tapText(autoRefill, "$10.00");
        // The threshold screen is reached through the word "below" in the hint text, not through a
        // separate button.
        Activity threshold = Steps.tapLink(autoRefill.findViewById(R.id.tv_title_hint), "below");
        ((EditText) threshold.findViewById(R.id.ed_inputMoney)).setText("15");
        autoRefill = Device.tap(threshold.findViewById(R.id.title_right_text));
        // The hint is rewritten with the threshold just typed, which shows the threshold screen
        // handed its value back.
        assertEquals("Add funds automatically when your balance falls below $15", Steps.text(autoRefill, R.id.tv_title_hint));
        Device.tap(autoRefill.findViewById(R.id.title_right_text));
        home = Device.pass(1000);
        assertEquals("MainActivityV2", home.getClass().getSimpleName());
        LaundryServer.User demo = server.user("demo@example.com");
        assertTrue(demo.autoOn);
        assertEquals(1000, demo.autoAmount);
        assertEquals(1500, demo.autoThreshold);
        // $20.00 is above the $15 threshold, so saving adds nothing and raises no dialog.
        assertEquals("$20.00", Steps.text(home, R.id.tv_balance)); // above the threshold: nothing added
        assertEquals(null, Device.dialog());

        // The balance is set only on the server, so the app sees the lower value only after a
        // refresh.
        server.setBalance("demo@example.com", 900); // spent elsewhere
        Steps.pullDown(home.findViewById(R.id.smartRrefreshLayout));
        // 6000 ms lets the refresh and the refill report arrive; 900 + 1000 = 1900 cents gives the
        // $19.00 in the message.
        Device.pass(6000);
        assertTrue(Device.screen(home), Device.screen(home)
                .contains("Your account has been auto-refilled for $10.00. Updated balance $19.00"));
        assertEquals("$19.00", Steps.text(home, R.id.tv_balance));
        assertEquals(1900, server.balanceOf("demo@example.com"));

        autoRefill = Device.tap(home.findViewById(R.id.ll_auto_refill));
        Steps.tapText(autoRefill, "Turn off Auto-Refill");
        Device.tap(autoRefill.findViewById(R.id.title_right_text));
        Device.pass(1000);
        assertFalse(demo.autoOn);
    }

    @Test
    public void withoutACardOrWithARefusedAmountNothingIsSaved() {
        // A second user with 1250 cents at HBV0001 and, unlike the demo user, no saved card, which
        // is why Confirm does nothing later.
        server.addUser("hb@example.com", "password9", "6175550177", 1, 1250, "HBV0001");
        Activity home = Steps.home("hb@example.com", "password9");
        Activity autoRefill = Device.tap(home.findViewById(R.id.ll_auto_refill));

        Activity amount = Steps.tapText(autoRefill, "Other Amount");
        EditText input = amount.findViewById(R.id.ed_inputMoney);
        input.setText("4");
        assertEquals("Minimum $5", Steps.text(amount, R.id.tv_tipMoney));
        input.setText("100");
        assertEquals("Amount cannot exceed $99.", Steps.text(amount, R.id.tv_tipMoney));
        assertEquals(amount, Device.tap(amount.findViewById(R.id.title_right_text))); // Done does nothing
        // 25 is inside the range, so Done returns to the auto-refill screen with $25.00 chosen.
        input.setText("25");
        autoRefill = Device.tap(amount.findViewById(R.id.title_right_text));
        assertEquals("$25.00", Steps.text(autoRefill, R.id.tv_addAmount));

        Device.tap(autoRefill.findViewById(R.id.title_right_text)); // no card on file: Confirm does nothing
        assertEquals(autoRefill, Device.front());
        // The server flag stays off, so a valid amount without a card still saves nothing.
        assertFalse(server.user("hb@example.com").autoOn);
    }
}
