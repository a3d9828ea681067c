/*
 * Takes a user at SUN0001 from home through My Account and payment methods to the screen that
 * binds a campus card. The test first enters a number the server refuses, then one it accepts. A
 * refused number leaves the binding screen in front with an inline message once the notice closes.
 * An accepted number returns to My Account, which now offers to update the card, and the server
 * stores the digits without spaces.
 */
package com.daltafen.cpmobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.LaundryServer;

/** Binding a campus (Transact) card from My Account's payment methods. */
@RunWith(RobolectricTestRunner.class)
public class CampusCardTest {
    @Test
    public void aCampusCardNumberIsCheckedThenAdded() {
        LaundryServer server = Device.freshServer();
        server.addUser("st@example.com", "password9", "6175550178", 1, 1250, "SUN0001");
        Activity home = Steps.home("st@example.com", "password9");
        Activity account = Device.tap(home.findViewById(R.id.ll_account));
        Activity methods = Device.tap(account.findViewById(R.id.mya_ll_setPayment));
        assertEquals("Add Student ID Card", Steps.text(methods, R.id.tv_student_card));
        Activity bind = Device.tap(methods.findViewById(R.id.ll_transact_card));
        EditText number = bind.findViewById(R.id.et_card_num);

        number.setText("6001234567890999");
        Device.tap(bind.findViewById(R.id.title_right_text));
        assertTrue(Device.screen(bind), Device.screen(bind).contains("Card could not be added"));
        // After 1100 ms the failure notice is gone and the binding screen is still in front.
        assertEquals(bind, Device.pass(1100));
        assertEquals("This card could not be verified. Please check the number and try again.",
                Steps.text(bind, R.id.tv_card_num));

        number.setText("6001234567890123");
        // The field adds a space after every four digits as they are typed, yet the server
        // receives only the digits, as the last assertion shows.
        assertEquals("6001 2345 6789 0123", number.getText().toString()); // grouped by four as typed
        Device.tap(bind.findViewById(R.id.title_right_text));
        assertTrue(Device.screen(bind), Device.screen(bind).contains("Card added"));
        // Past the success notice, the app returns to My Account, whose row now reads Update
        // instead of Add.
        account = Device.pass(1100);
        assertEquals("MyAccountActivity", account.getClass().getSimpleName());
        assertTrue(Device.screen(account), Device.screen(account).contains("Update Student ID Card"));
        assertEquals("6001234567890123", server.user("st@example.com").transactCard);
    }
}
