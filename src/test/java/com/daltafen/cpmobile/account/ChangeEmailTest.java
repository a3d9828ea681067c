/*
 * Drives the My Account email editor under Robolectric against a stub server: it signs in as the
 * demo account, types an address and taps the title bar's right-hand text to save. One test checks
 * that a new address reaches both the account screen and the server's user record. The other
 * checks refusals: a conflict reported by the server as the app's message, and client-side checks
 * that leave Save unclickable.
 */
package com.daltafen.cpmobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.LaundryServer;

/** My Account's email, changed to a new address; a taken or invalid one is refused. */
@RunWith(RobolectricTestRunner.class)
public class ChangeEmailTest {
    private LaundryServer server;

    /**
     * Runs before each test, so every test starts from the same seeded users and is unaffected by
     * anything an earlier test saved.
     */
    @Before
    public void setUp() {
        server = Device.freshServer();
    }

    @Test
    public void aNewEmailIsSavedAndShown() {
        Activity edit = Device.tap(Steps.myAccount(Steps.home("demo@example.com", "password1")).findViewById(R.id.mya_ll_changeEmail));
        Steps.type(edit, R.id.men_et_email, "demo.new@example.com");
        Device.tap(edit.findViewById(R.id.title_right_text)); // Save

        Activity account = Steps.afterUpdateNotice();
        assertEquals("demo.new@example.com", Steps.text(account, R.id.mya_tv_email));
        // Looking the user up by the new address shows the change reached the server, not only the
        // screen.
        assertNotNull(server.user("demo.new@example.com"));
    }

    @Test
    public void aTakenEmailGetsTheAppsMessageAndAnInvalidOrUnchangedOneCannotBeSaved() {
        Activity edit = Device.tap(Steps.myAccount(Steps.home("demo@example.com", "password1")).findViewById(R.id.mya_ll_changeEmail));
        Steps.type(edit, R.id.men_et_email, "newuser@example.com");
        Device.tap(edit.findViewById(R.id.title_right_text));
        assertTrue(Device.screen(edit), Device.screen(edit).contains(
                "The email newuser@example.com is already registered, please use another one."));
        // Dismissing the message leaves the edit screen in front for the next typing.
        Device.dialog().dismiss();

        Steps.type(edit, R.id.men_et_email, "demo@example");
        assertEquals("Email must be valid", Steps.text(edit, R.id.men_tv_tip));
        assertFalse(edit.findViewById(R.id.title_right_text).isClickable());
        Steps.type(edit, R.id.men_et_email, "demo@example.com");
        // Retyping the current address also leaves Save unclickable, so nothing is sent and the
        // server record still holds the original address.
        assertFalse(edit.findViewById(R.id.title_right_text).isClickable());
        assertEquals("demo@example.com", server.user("demo@example.com").email);
    }
}
