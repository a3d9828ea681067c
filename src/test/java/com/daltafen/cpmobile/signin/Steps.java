package com.daltafen.cpmobile.signin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.daltafen.cpmobile.R;

import stubs.Device;

/** A user's steps shared by the sign-in tests: from the launcher to the entrance, and the email form. */
final class Steps {
    private Steps() {
    }

    /** From the launcher: the entrance looks for the room's reader, then falls back to the default room. */
    static Activity entrance() {
        Device.userAllowsLocationAndBluetooth();
        Device.launch();
        Activity entrance = Device.pass(6000);
        assertEquals(Device.screen(entrance), "EntranceActivityV2", entrance.getClass().getSimpleName());
        return entrance;
    }

    /** The entrance's email button, with the room known, opens the sign-in form. */
    static Activity signInForm() {
        Activity form = Device.tap(entrance().findViewById(R.id.signin_reg_btn));
        assertEquals(Device.screen(form), "SigninFormActivity", form.getClass().getSimpleName());
        return form;
    }

    /** Types into the form as a user does (the email is checked 2 s after typing) and taps Sign In. */
    static Activity submit(Activity form, String email, String password) {
        ((EditText) form.findViewById(R.id.et_email)).setText(email);
        Device.pass(2100);
        ((EditText) form.findViewById(R.id.et_pwd)).setText(password);
        return Device.tap(form.findViewById(R.id.log_in_btn));
    }

    static Activity signedIn(String email, String password) {
        Activity home = submit(signInForm(), email, password);
        assertEquals(Device.screen(home), "MainActivityV2", home.getClass().getSimpleName());
        return home;
    }
}
