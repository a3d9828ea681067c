package com.daltafen.cpmobile.signin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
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

    /**
     * The entrance's email button, with the room known, opens the sign-in form; in the phone
     * registration flow it opens that registration, whose "back to sign in" link leads there.
     */
    static Activity signInForm() {
        Activity form = Device.tap(entrance().findViewById(R.id.signin_reg_btn));
        if (form.getClass().getSimpleName().equals("RegistrationV3Activity")) {
            form = Device.tap(form.findViewById(R.id.ll_new_sign_in_btn));
        }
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

    /** Types an SMS code into the code boxes (CodeEditView's input field) on the screen in front. */
    static Activity typeCode(Activity screen, String code) {
        ViewGroup boxes = screen.findViewById(R.id.vcv_bonus_code);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            if (boxes.getChildAt(i) instanceof EditText) ((EditText) boxes.getChildAt(i)).setText(code);
        }
        return Device.follow();
    }

    /** The shown view the user taps to pick the option with this text (e.g. a sign-in option on the entrance's grid). */
    static View option(Activity screen, String text) {
        for (View v : screen.getWindow().getDecorView().getTouchables()) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty() && v.isShown()) return v;
        }
        throw new AssertionError("no option \"" + text + "\" on " + Device.screen(screen));
    }

    /**
     * What a WebView's page form sends: a form POST to the server replacement, following its redirects.
     * Returns the address the page ends on and the page.
     */
    static String[] postForm(String url, String form) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new String[] {c.getURL().toString(), new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)};
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Activity signedIn(String email, String password) {
        Activity home = submit(signInForm(), email, password);
        assertEquals(Device.screen(home), "MainActivityV2", home.getClass().getSimpleName());
        return home;
    }
}
