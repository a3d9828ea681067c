/*
 * Checks email sign-in. Steps.signedIn goes from the entrance to home. The form rejects bad input
 * before any request is sent, and a wrong password shows the server's own error. The server's
 * request counter shows whether a request went out.
 */
package com.daltafen.cpmobile.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;
import com.daltafen.cpmobile.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.LaundryServer;

/** Sign in with email and password from the entrance. */
@RunWith(RobolectricTestRunner.class)
public class EmailSignInTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
    }

    @Test
    public void signsInAndLandsOnHome() {
        Steps.signedIn("demo@example.com", "password1");
        // AppConfig keeps the signed-in user as the server's numeric id in text form.
        assertEquals(String.valueOf(server.user("demo@example.com").id), AppConfig.USER_ID);
    }

    @Test
    public void formRefusesBadInputAndShowsTheServersMessage() {
        Activity form = Steps.signInForm();
        // Both refusals happen on the device: the address has no domain suffix, and "pass" has 4
        // characters where 6 to 16 are required, so /signin is never requested.
        Steps.signIn(form, "demo@example", "password1");
        assertEquals("Email must be valid", Steps.text(form, R.id.tip_email));
        assertFalse(form.findViewById(R.id.log_in_btn).isClickable());
        Steps.signIn(form, "demo@example.com", "pass");
        assertEquals("Password must be 6-16 characters", Steps.text(form, R.id.tip_password));
        assertEquals(0, server.requestCount("/signin"));

        Activity after = Steps.signIn(form, "demo@example.com", "wrong-password");
        // A refused sign-in stays on the same form instance.
        assertEquals(form, after);
        assertTrue(Device.screen(after), Device.screen(after).contains("Incorrect email or password."));
    }
}
