package com.daltafen.cpmobile.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.daltafen.cpmobile.R;
import com.google.android.material.navigation.NavigationView;

import stubs.CardReader;
import stubs.Device;

/** A user's steps shared by the support tests: signing in through the app, the drawer, dialogs. */
final class SignedIn {
    private SignedIn() {
    }

    /**
     * From the launcher in the demo user's laundry room (a machine's reader in range): the entrance finds the
     * room, the demo user signs in by email and lands on home.
     */
    static Activity home() {
        CardReader.inRange(Device.server().location("MPC0001").machine("001"));
        Device.userAllowsLocationAndBluetooth();
        Device.launch();
        Activity entrance = Device.pass(6000);
        Activity form = Device.tap(entrance.findViewById(R.id.signin_reg_btn));
        ((EditText) form.findViewById(R.id.et_email)).setText("demo@example.com");
        Device.pass(2100);
        ((EditText) form.findViewById(R.id.et_pwd)).setText("password1");
        Activity home = Device.tap(form.findViewById(R.id.log_in_btn));
        assertEquals(Device.screen(home), "MainActivityV2", home.getClass().getSimpleName());
        return home;
    }

    /** The user opens the drawer and taps one of its shown items. */
    static Activity drawer(Activity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertTrue("drawer item hidden", nav.getMenu().findItem(itemId).isVisible());
        nav.getMenu().performIdentifierAction(itemId, 0);
        return Device.follow();
    }

    /** The dialog in front (an AlertDialog), as the user reads it. */
    static String dialogText() {
        assertNotNull("no dialog", Device.dialog());
        return Device.screen(Device.front()).replaceFirst("(?s).*\\[dialog\\]", "");
    }

    /** The user taps the dialog's button (BUTTON_POSITIVE, ...). */
    static Activity press(int which) {
        ((AlertDialog) Device.dialog()).getButton(which).performClick();
        return Device.follow();
    }

    static Activity ok() {
        return press(DialogInterface.BUTTON_POSITIVE);
    }
}
