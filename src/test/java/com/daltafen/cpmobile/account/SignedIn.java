package com.daltafen.cpmobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltafen.cpmobile.R;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import stubs.Device;

/** A user's steps shared by the history and account tests: signing in through the app, the drawer, My Account. */
final class SignedIn {
    private SignedIn() {
    }

    static Activity asDemoUser() {
        return as("demo@example.com", "password1");
    }

    /** From the launcher: the entrance finds the room, the user signs in by email and lands on home. */
    static Activity as(String email, String password) {
        Device.userAllowsLocationAndBluetooth();
        Device.launch();
        Activity form = Device.tap(Device.pass(6000).findViewById(R.id.signin_reg_btn));
        signIn(form, email, password);
        Activity home = Device.pass(6000); // home looks for the room's reader, else takes the account's room
        assertEquals(Device.screen(home), "MainActivityV2", home.getClass().getSimpleName());
        if (Device.dialog() != null) Device.dialog().dismiss(); // the location's announcements
        return home;
    }

    /** Types into the sign-in form as a user does (the email is checked 2 s after typing) and taps Sign In. */
    static Activity signIn(Activity form, String email, String password) {
        ((EditText) form.findViewById(R.id.et_email)).setText(email);
        Device.pass(2100);
        ((EditText) form.findViewById(R.id.et_pwd)).setText(password);
        return Device.tap(form.findViewById(R.id.log_in_btn));
    }

    /** The user opens the drawer and taps one of its shown items. */
    static Activity drawer(Activity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertTrue("drawer item hidden", nav.getMenu().findItem(itemId).isVisible());
        nav.getMenu().performIdentifierAction(itemId, 0);
        return Device.follow();
    }

    /** Home's drawer → My Account, loaded. */
    static Activity myAccount(Activity home) {
        Activity account = drawer(home, R.id.nav_my_account);
        assertEquals(Device.screen(account), "MyAccountActivity", account.getClass().getSimpleName());
        return account;
    }

    /** Waits on the app's clock until its "Update successful" notice has closed the screen (2 s). */
    static Activity afterUpdateNotice() {
        assertTrue(Device.screen(Device.front()), Device.screen(Device.front()).contains("Update\nsuccessful"));
        return Device.pass(2100);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        Device.follow();
    }

    /** The texts of the dialogs still showing, oldest first (a dialog may be behind another). */
    static List<String> dialogs() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) out.add(texts(d.getWindow().getDecorView()));
        }
        return out;
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        String s = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) s += texts(g.getChildAt(i));
        }
        return s;
    }
}
