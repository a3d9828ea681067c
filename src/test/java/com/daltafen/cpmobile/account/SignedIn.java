package com.daltafen.cpmobile.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.daltafen.cpmobile.R;
import com.google.android.material.navigation.NavigationView;

import stubs.Device;

/** Test steps shared by the account and history tests: signing in through the app, and the drawer. */
final class SignedIn {
    private SignedIn() {
    }

    /** From the launcher: the entrance finds the room, the user signs in with email and password and lands on home. */
    static Activity asDemoUser() {
        return as("demo@example.com", "password1");
    }

    static Activity as(String email, String password) {
        Device.userAllowsLocationAndBluetooth();
        Device.launch();
        Activity entrance = Device.pass(6000);
        entrance.findViewById(R.id.signin_signin_btn).performClick();
        Activity form = Device.follow();
        if (form == entrance) { // TEMP until the entrance's Sign In button is wired by the sign-in work
            entrance.startActivity(new android.content.Intent(entrance, com.daltafen.cpmobile.ui.signIn.SigninFormActivity.class));
            form = Device.follow();
        }
        assertEquals(Device.screen(form), "SigninFormActivity", form.getClass().getSimpleName());
        ((EditText) form.findViewById(R.id.et_email)).setText(email);
        ((EditText) form.findViewById(R.id.et_pwd)).setText(password);
        form.findViewById(R.id.log_in_btn).performClick();
        Activity home = Device.follow();
        assertEquals(Device.screen(home), "MainActivityV2", home.getClass().getSimpleName());
        return home;
    }

    /** The user opens the drawer and taps an item. */
    static Activity drawer(Activity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        return Device.follow();
    }
}
