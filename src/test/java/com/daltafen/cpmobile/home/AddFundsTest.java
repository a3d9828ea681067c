/*
 * Checks three things about adding funds from home. The saved card can be charged for a preset or
 * for a typed amount. Amounts outside the allowed range are refused without a charge. A campus
 * card bound on the server shows up as a way to pay. setUp gives each test a fresh stub server,
 * and the demo user's starting 2000 cents is the base for the balance checks. Confirm is the title
 * bar's right text on both the funds screen and the amount screen, and Device.pass moves time on
 * so the success notice closes and home comes back.
 */
package com.daltafen.cpmobile.home;

import static org.junit.Assert.assertEquals;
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

/** Adding funds from home with the saved card, a preset or another amount. */
@RunWith(RobolectricTestRunner.class)
public class AddFundsTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
    }

    @Test
    public void aPresetAndAnotherAmountArePaidWithTheSavedCard() {
        Activity home = Steps.home("demo@example.com", "password1");
        Activity funds = Device.tap(home.findViewById(R.id.tv_add_funs));
        assertEquals("···· 4242", Steps.text(funds, R.id.af_cardNumber));
        Steps.tapText(funds, "$10.00");
        home = Device.tap(funds.findViewById(R.id.title_right_text));
        assertTrue(Device.screen(home), Device.screen(home).contains("Successful"));
        // Passing 1000 ms lets the success notice close and home return, showing 2000 + 1000 =
        // 3000 cents as $30.00.
        home = Device.pass(1000);
        assertEquals("MainActivityV2", home.getClass().getSimpleName());
        assertEquals("$30.00", Steps.text(home, R.id.tv_balance));

        funds = Device.tap(home.findViewById(R.id.tv_add_funs));
        Activity amount = Steps.tapText(funds, "Other Amount");
        ((EditText) amount.findViewById(R.id.ed_inputMoney)).setText("12.5");
        funds = Device.tap(amount.findViewById(R.id.title_right_text));
        assertEquals("$12.50", Steps.text(funds, R.id.tv_addAmount));
        Device.tap(funds.findViewById(R.id.title_right_text));
        home = Device.pass(1000);
        // The second charge adds 1250 cents: 3000 + 1250 = 4250, and the server must agree with
        // the screen.
        assertEquals("$42.50", Steps.text(home, R.id.tv_balance));
        assertEquals(4250, server.balanceOf("demo@example.com"));

        // Both are on the account's refill history, the $10.00 one with the location's convenience fee.
        Activity history = Steps.tapText(Steps.drawer(home, R.id.nav_history), "Refill History");
        String shown = Device.screen(history);
        // The $0.50 fee is checked only for being on the history screen, not for which row holds
        // it.
        assertTrue(shown, shown.contains("+$12.50") && shown.contains("+$10.00") && shown.contains("$0.50"));
    }

    @Test
    public void amountsTheScreensRefuseAreNotCharged() {
        // A per-location limit in cents: a maximum of 1500 makes the $20.00 preset too large,
        // while the amount screen keeps its own $5 to $99 messages.
        LaundryServer.AddFunds limits = new LaundryServer.AddFunds();
        limits.maximum = 1500;
        server.location("MPC0001").addFunds = limits;
        Activity home = Steps.home("demo@example.com", "password1");
        Activity funds = Device.tap(home.findViewById(R.id.tv_add_funs));

        Device.tap(funds.findViewById(R.id.title_right_text)); // no amount chosen: Confirm does nothing
        // Device.front is read here because a tap that does nothing leaves the funds screen in
        // front.
        assertEquals("AddFundsActivity", Device.front().getClass().getSimpleName());

        Activity amount = Device.tap(funds.findViewById(R.id.ll_othermoney));
        EditText input = amount.findViewById(R.id.ed_inputMoney);
        input.setText("4");
        assertEquals("Minimum $5", Steps.text(amount, R.id.tv_tipMoney));
        input.setText("99.5");
        assertEquals("Amount cannot exceed $99.", Steps.text(amount, R.id.tv_tipMoney));
        // Device.tap returns the screen in front after the tap, so getting the amount screen back
        // shows that Done ignored 99.5 and, next, an empty field.
        assertEquals(amount, Device.tap(amount.findViewById(R.id.title_right_text))); // Done does nothing
        input.setText("");
        assertEquals(amount, Device.tap(amount.findViewById(R.id.title_right_text)));
        // The title's left text leaves the amount screen without choosing a value and returns to
        // the funds screen.
        funds = Device.tap(amount.findViewById(R.id.title_left_text));

        Steps.tapText(funds, "$20.00"); // above this location's maximum
        Device.tap(funds.findViewById(R.id.title_right_text));
        assertTrue(Device.screen(funds), Device.screen(funds).contains("Amount cannot exceed $15.00."));
        // The refused $20.00 leaves the server balance at the starting 2000 cents.
        assertEquals(2000, server.balanceOf("demo@example.com"));
    }

    @Test
    public void aBoundStudentCardIsOneOfTheWaysToPay() {
        // Turns on the location's transact option and gives the user a card number on the server
        // only; the app does not know the card yet.
        server.location("MPC0001").transact = "1";
        server.user("demo@example.com").transactCard = "6001234567890123";
        // Opening My Account is what makes the app learn the card; Device.back then returns home
        // before Add Funds is opened.
        Device.tap(Steps.home("demo@example.com", "password1").findViewById(R.id.ll_account)); // learns the card
        Activity home = Device.back();
        Activity funds = Device.tap(home.findViewById(R.id.tv_add_funs));
        funds = Steps.tapText(Device.tap(funds.findViewById(R.id.ll_payment)), "Student ID Card");
        // Once the student card is chosen, the card row names the card type instead of showing
        // masked digits.
        assertEquals("Transact Card", Steps.text(funds, R.id.af_cardNumber));
    }
}
