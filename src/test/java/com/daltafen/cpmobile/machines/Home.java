package com.daltafen.cpmobile.machines;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.daltafen.cpmobile.R;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import stubs.Device;

/** A user's steps shared by the machine tests: signing in to home through the app, and home's machine buttons. */
final class Home {
    private Home() {
    }

    /**
     * From the launcher: the entrance finds the room (from a reader in range within a second, else the default
     * room after its 5 s scan: entranceWait), the user signs in with email and password and lands on home.
     */
    static Activity signedIn(String email, String password, long entranceWait) {
        Device.launch();
        Activity entrance = Device.pass(entranceWait);
        Activity form = Device.tap(entrance.findViewById(R.id.signin_reg_btn));
        ((EditText) form.findViewById(R.id.et_email)).setText(email);
        Device.pass(2100);
        ((EditText) form.findViewById(R.id.et_pwd)).setText(password);
        Activity home = Device.tap(form.findViewById(R.id.log_in_btn));
        assertEquals(Device.screen(home), "MainActivityV2", home.getClass().getSimpleName());
        closeDialog(); // the announcements
        return home;
    }

    static Activity demoUser() {
        return signedIn("demo@example.com", "password1", 1000);
    }

    /** "Enter Machine Number": types the number in the dialog and taps OK; the app scans and connects. */
    static Activity enterNumber(Activity home, String number) {
        Device.tap(home.findViewById(R.id.ll_enter_number));
        AlertDialog input = (AlertDialog) Device.dialog();
        ((EditText) input.findViewById(R.id.item_input_vendorid)).setText(number);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.follow();
        return Device.pass(500); // the reader's next advertisement
    }

    /** The sheet (or dialog) in front: taps its button with this id. */
    static Activity tapOnSheet(int buttonId) {
        Dialog sheet = Device.dialog();
        return Device.tap(sheet.findViewById(buttonId));
    }

    /** Waits the given time on the app's clock (timers and handler delays), the app running meanwhile. */
    static Activity waitFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        return Device.follow();
    }

    static void closeDialog() {
        if (Device.dialog() != null) Device.dialog().dismiss();
        Device.follow();
    }

    /** The user opens the drawer and taps an item. */
    static Activity drawer(Activity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        return Device.follow();
    }
}
