/*
 * Tests email registration from the sign-in form's sign-up link. register opens
 * RegistrationV4Activity, types the email and password, and taps sign up. It returns the screen
 * that follows: home for a new address, or the same form with a dialog for an address already in
 * use.
 */
package com.daltafen.cpmobile.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

/** Register with email and password (register_flow "email"), from the sign-in form's sign-up link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterByEmailTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
    }

    private static Activity register(String email, String password) {
        Activity form = Device.tap(Steps.signInForm().findViewById(R.id.ll_sign_up_btn));
        assertEquals(Device.screen(form), "RegistrationV4Activity", form.getClass().getSimpleName());
        Steps.typeEmail(form, R.id.reg_email, email);
        ((EditText) form.findViewById(R.id.reg_pwrd)).setText(password);
        // The returned Activity is whatever is in front after the tap, so each test checks its
        // class itself.
        return Device.tap(form.findViewById(R.id.signup_reg_btn));
    }

    @Test
    public void newAccountIsSignedInOnHome() {
        Activity home = register("fresh@example.com", "secret12");
        assertEquals(Device.screen(home), "MainActivityV2", home.getClass().getSimpleName());
        assertNotNull(server.user("fresh@example.com"));
    }

    @Test
    public void usedEmailOffersToLogInInstead() {
        Activity form = register("demo@example.com", "secret12");
        // A taken email keeps the user on the registration form.
        assertEquals("RegistrationV4Activity", form.getClass().getSimpleName());
        String shown = Device.screen(form);
        assertTrue(shown, shown.contains("This email is already connected to an account."));
        // The dialog's login link goes to the sign-in form instead of registering.
        Activity signIn = Steps.tapInDialog(R.id.login_tv);
        assertEquals("SigninFormActivity", signIn.getClass().getSimpleName());
    }
}
