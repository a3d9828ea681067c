/*
 * Exercises the password editor reached from My Account, where the current and a new password are
 * typed and Save is tapped. The first test follows a successful change through sign-out and back
 * into the sign-in form: the old password fails there and the new one reaches the home screen. The
 * second covers the refusals. A new password under six characters keeps Save unclickable, one
 * equal to the current gets the app's message, and a wrong current password is rejected while the
 * server's stored password stays as it was.
 */
package com.daltafen.cpmobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** My Account's password, changed with the current one; sign-in then takes the new one. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    private LaundryServer server;

    /**
     * A fresh server for each test, since a saved password change would otherwise carry into the
     * next test.
     */
    @Before
    public void setUp() {
        server = Device.freshServer();
    }

    @Test
    public void theNewPasswordIsTheOneSignInTakes() {
        Activity edit = Device.tap(Steps.myAccount(Steps.home("demo@example.com", "password1")).findViewById(R.id.mya_ll_changePsw));
        Steps.type(edit, R.id.mpa_et_curPassword, "password1");
        Steps.type(edit, R.id.mpa_et_newPassword, "newsecret7");
        Device.tap(edit.findViewById(R.id.title_right_text)); // Save
        Activity account = Steps.afterUpdateNotice();
        assertEquals("MyAccountActivity", account.getClass().getSimpleName());

        // Tapping the title bar's left text returns the activity whose drawer then has its
        // sign-out item chosen, which must land on the entrance screen.
        Activity entrance = Steps.drawer(Device.tap(account.findViewById(R.id.title_left_text)), R.id.nav_signout);
        assertEquals(Device.screen(entrance), "EntranceActivityV2", entrance.getClass().getSimpleName());
        Activity form = Steps.signInForm(entrance);
        Steps.signIn(form, "demo@example.com", "password1");
        // A refused sign-in keeps the form in front with an error dialog, which is dismissed
        // before the same form is retried with the new password.
        assertEquals("the old password is refused", "SigninFormActivity", Device.front().getClass().getSimpleName());
        Device.dialog().dismiss();
        assertEquals("MainActivityV2", Steps.signIn(form, "demo@example.com", "newsecret7").getClass().getSimpleName());
    }

    @Test
    public void theSamePasswordOrATooShortOneIsRefused() {
        Activity edit = Device.tap(Steps.myAccount(Steps.home("demo@example.com", "password1")).findViewById(R.id.mya_ll_changePsw));
        Steps.type(edit, R.id.mpa_et_curPassword, "password1");
        Steps.type(edit, R.id.mpa_et_newPassword, "pass");
        assertFalse("Save stays off below 6 characters", edit.findViewById(R.id.title_right_text).isClickable());

        Steps.type(edit, R.id.mpa_et_newPassword, "password1");
        Device.tap(edit.findViewById(R.id.title_right_text));
        assertTrue(Device.screen(edit), Device.screen(edit).contains(
                "New password shouldn't be the same as old one, please re-enter."));
        Device.dialog().dismiss();

        // Both fields are retyped so that only the current password is wrong; "newsecret7" is
        // different from it and long enough, so the refusal can come only from the current
        // password.
        Steps.type(edit, R.id.mpa_et_curPassword, "wrongpass1");
        Steps.type(edit, R.id.mpa_et_newPassword, "newsecret7");
        Device.tap(edit.findViewById(R.id.title_right_text));
        assertTrue(Device.screen(edit), Device.screen(edit).contains("The current password is incorrect."));
        // After all three refusals the server still stores the original password.
        assertEquals("password1", server.user("demo@example.com").password);
    }
}
