/*
 * Covers the sign-in branch for an account with no phone. The sign-in form or the Google entrance
 * shows a phone field, confirming opens the SMS code screen, and typing the code the server
 * recorded finishes on home. setUp sets the register_flow system property and tearDown clears it,
 * so it cannot leak into other test classes running in the same JVM. Each test then reads the
 * server to see whether the phone was stored or refused.
 */
package com.daltafen.cpmobile.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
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

/** An account without a phone adds and verifies one when it signs in (register_flow "phone_number"). */
@RunWith(RobolectricTestRunner.class)
public class AddPhoneTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
        // Must be set before the first screen opens, because every test reaches the flow through
        // the screens it starts.
        System.setProperty("firebase.remoteconfig.register_flow", "phone_number");
    }

    @After
    public void tearDown() {
        System.clearProperty("firebase.remoteconfig.register_flow");
    }

    @Test
    public void signInAsksForAPhoneAndTheSmsCodeAddsIt() {
        Activity form = Steps.signIn(Steps.signInForm(), "newuser@example.com", "password2");
        // The confirm block is shown because this account has no phone.
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_confirm).getVisibility());
        ((EditText) form.findViewById(R.id.reg_phone)).setText("6175550123");
        Activity sms = Device.tap(form.findViewById(R.id.tv_confirm));
        assertEquals(Device.screen(sms), "RegistrationV3Activity", sms.getClass().getSimpleName());
        // The code comes from the server, so the test does not depend on how codes are made.
        Steps.typeCode(sms, R.id.vcv_bonus_code, server.lastSmsCode("6175550123"));
        // Two seconds let the code check finish and home open.
        Activity home = Device.pass(2000);
        assertEquals(Device.screen(home), "MainActivityV2", home.getClass().getSimpleName());
        assertEquals("6175550123", server.user("newuser@example.com").phone);
    }

    @Test
    public void googleAccountWithoutAPhoneAddsOneOnTheEntrance() {
        // The account is made with an empty phone, so the Google sign-in has to ask for one.
        LaundryServer.User user = server.addUser("pat@example.com", null, "", 1, 0, "MPC0001");
        user.thirdId = "g-1001";
        Activity entrance = Steps.entrance();
        Steps.signInWithGoogle(entrance, "g-1001", "pat@example.com");
        assertEquals(View.VISIBLE, entrance.findViewById(R.id.rl_confirm).getVisibility());
        ((EditText) entrance.findViewById(R.id.reg_phone)).setText("6175550124");
        Activity sms = Device.tap(entrance.findViewById(R.id.tv_confirm));
        Steps.typeCode(sms, R.id.vcv_bonus_code, server.lastSmsCode("6175550124"));
        Activity home = Device.pass(2000);
        assertEquals(Device.screen(home), "MainActivityV2", home.getClass().getSimpleName());
        // The User returned by addUser shows the new phone, so the server changed that same
        // record.
        assertEquals("6175550124", user.phone);
    }

    @Test
    public void phoneOfAnotherAccountIsRefusedWithTheServersMessage() {
        Activity form = Steps.signIn(Steps.signInForm(), "newuser@example.com", "password2");
        ((EditText) form.findViewById(R.id.reg_phone)).setText("6175550100");
        String shown = Device.screen(Device.tap(form.findViewById(R.id.tv_confirm)));
        // The fresh server already gives this number to another account, and the app shows the
        // server's text as it is.
        assertTrue(shown, shown.contains("Phone number is already used by another user"));
    }
}
