/*
 * Tests phone registration under register_flow phone_number. setUp sets the property and tearDown
 * clears it, so other test classes are not affected. codeScreen fills the registration form and
 * returns the SMS code screen. The tests then type either the code the server recorded for that
 * number or a code certain to differ, and check whether the account was created.
 */
package com.daltafen.cpmobile.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.LaundryServer;

/** Register with email, password and a mobile number verified by SMS (register_flow "phone_number"). */
@RunWith(RobolectricTestRunner.class)
public class RegisterWithPhoneTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
        System.setProperty("firebase.remoteconfig.register_flow", "phone_number");
    }

    @After
    public void tearDown() {
        System.clearProperty("firebase.remoteconfig.register_flow");
    }

    /** The entrance's email button opens the phone registration; the user fills the form and gets a code. */
    private static Activity codeScreen(String email, String phone) {
        // With this flow, the entrance's email button opens RegistrationV3Activity.
        Activity form = Device.tap(Steps.entrance().findViewById(R.id.signin_reg_btn));
        assertEquals(Device.screen(form), "RegistrationV3Activity", form.getClass().getSimpleName());
        Steps.typeEmail(form, R.id.reg_email, email);
        ((EditText) form.findViewById(R.id.reg_pwrd)).setText("secret12");
        ((EditText) form.findViewById(R.id.reg_phone)).setText(phone);
        Activity sms = Device.tap(form.findViewById(R.id.tv_submit));
        // The ten typed digits are shown grouped, with the area code in parentheses.
        assertTrue(Device.screen(sms), Device.screen(sms).contains("Enter the code we sent to (617) 555-0199"));
        return sms;
    }

    @Test
    public void codeFromTheSmsSignsTheNewAccountIn() {
        Activity sms = codeScreen("phone@example.com", "6175550199");
        Steps.typeCode(sms, R.id.vcv_bonus_code, server.lastSmsCode("6175550199"));
        Activity home = Device.pass(2000);
        assertEquals(Device.screen(home), "MainActivityV2", home.getClass().getSimpleName());
        assertEquals("6175550199", server.user("phone@example.com").phone);
    }

    @Test
    public void wrongCodeShowsTheAppsMessage() {
        Activity sms = codeScreen("phone@example.com", "6175550199");
        String code = server.lastSmsCode("6175550199");
        // If the real code is 0000 the test types 1111, and otherwise 0000, so the typed code
        // never matches.
        Steps.typeCode(sms, R.id.vcv_bonus_code, code.equals("0000") ? "1111" : "0000");
        String shown = Device.screen(Device.front());
        assertTrue(shown, shown.contains(sms.getString(R.string.code_err_hint)));
        // A wrong code leaves no account on the server.
        assertEquals(null, server.user("phone@example.com"));

        Activity form = Device.back();
        // Back returns to the same activity, which now shows the form again without the code
        // prompt.
        assertEquals(sms, form);
        assertFalse(Device.screen(form), Device.screen(form).contains("Enter the code we sent to"));
    }
}
