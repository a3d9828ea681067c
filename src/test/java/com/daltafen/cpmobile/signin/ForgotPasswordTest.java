/*
 * Tests the forgot-password screen reached from the sign-in form. forgotPassword opens the screen
 * and checks its class. ask types an email, taps the button and returns the screen text, so the
 * dialog's message can be searched. Each dialog is closed with its positive button before the next
 * ask, and the server's request count shows when input was refused before sending.
 */
package com.daltafen.cpmobile.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.LaundryServer;

/** A forgotten password, from the sign-in form. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
    }

    private static Activity forgotPassword() {
        Activity screen = Device.tap(Steps.signInForm().findViewById(R.id.signin_forget));
        assertEquals(Device.screen(screen), "ForgotPasswordNativeActivity", screen.getClass().getSimpleName());
        return screen;
    }

    private static String ask(Activity screen, String email) {
        ((EditText) screen.findViewById(R.id.et_email)).setText(email);
        // The returned text is what the tests search for the dialog's message.
        return Device.screen(Device.tap(screen.findViewById(R.id.get_password)));
    }

    @Test
    public void showsTheServersMessageThenReturnsToTheForm() {
        String shown = ask(forgotPassword(), "demo@example.com");
        assertTrue(shown, shown.contains("An email with a link to reset your password has been sent to demo@example.com."));
        // The positive answer closes the notice and returns to the sign-in form.
        Activity back = Device.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("SigninFormActivity", back.getClass().getSimpleName());
    }

    @Test
    public void refusesAnInvalidEmailAndShowsTheServersRefusal() {
        Activity screen = forgotPassword();
        String shown = ask(screen, "demo@example");
        assertTrue(shown, shown.contains("Please enter valid email"));
        // The path is checked as the server spells it, and zero means the malformed address never
        // left the device.
        assertEquals(0, server.requestCount("/forgotpassowrd"));
        Device.answerDialog(DialogInterface.BUTTON_POSITIVE);
        // A well-formed but unregistered address does reach the server, and its refusal is shown.
        shown = ask(screen, "nobody@example.com");
        assertTrue(shown, shown.contains("This email is not registered."));
        Device.answerDialog(DialogInterface.BUTTON_POSITIVE);
        // A keyboard's trailing space is not part of the address that is sent.
        shown = ask(screen, "demo@example.com ");
        assertTrue(shown, shown.contains("An email with a link to reset your password has been sent to demo@example.com."));
    }
}
