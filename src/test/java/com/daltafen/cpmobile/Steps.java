/*
 * Static helpers that drive the app under Robolectric the way a user would. Each step acts on
 * views, dialogs or spans, then lets the app run through stubs.Device (pass, follow, tap) and
 * returns the Activity that call gives back. The sign-in chain builds up in stages: launch,
 * entrance, form, signed-in home, then home with its announcements closed. Each stage asserts the
 * expected screen by simple class name, with Device.screen as the failure message. Web pages go
 * through Browser, which posts forms over HttpURLConnection and keeps one session cookie across
 * redirects.
 */
package com.daltafen.cpmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daltafen.cpmobile.config.AppConfig;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.CardReader;
import stubs.Device;
import stubs.GoogleAccounts;

/** A user's steps shared by the tests: signing in through the app, the drawer, dialogs, typing, tapping, web pages. */
public final class Steps {
    private Steps() {
    }

    /**
     * From the launcher, past the entrance's 5 s scan for the room's reader (with none in range it falls back to
     * the default room).
     */
    public static Activity entrance() {
        // 6000 ms outlasts the 5 s scan by one second.
        return entrance(6000);
    }

    /** The same, waiting this long on the entrance (with a reader in range, it finds the room within a second). */
    public static Activity entrance(long scan) {
        // Permissions are granted before launch, so the launcher goes straight on; the app then
        // runs for scan milliseconds.
        Device.userAllowsLocationAndBluetooth();
        Device.launch();
        Activity entrance = Device.pass(scan);
        assertEquals(Device.screen(entrance), "EntranceActivityV2", entrance.getClass().getSimpleName());
        return entrance;
    }

    /** From the launcher to the entrance, then its sign-in form. */
    public static Activity signInForm() {
        return signInForm(entrance());
    }

    /**
     * The entrance's email button, with the room known, opens the sign-in form; in the phone
     * registration flow it opens that registration, whose "back to sign in" link leads there.
     */
    public static Activity signInForm(Activity entrance) {
        // The tap returns whatever screen opens. Only the phone registration screen needs a second
        // tap to reach the form.
        Activity form = Device.tap(entrance.findViewById(R.id.signin_reg_btn));
        if (form.getClass().getSimpleName().equals("RegistrationV3Activity")) {
            form = Device.tap(form.findViewById(R.id.ll_new_sign_in_btn));
        }
        assertEquals(Device.screen(form), "SigninFormActivity", form.getClass().getSimpleName());
        return form;
    }

    /** Types an email into the form's field as a user does: the form checks it 2 s after the typing. */
    public static void typeEmail(Activity form, int fieldId, String email) {
        ((EditText) form.findViewById(fieldId)).setText(email);
        // 2100 ms clears the form's 2 s check with 100 ms to spare.
        Device.pass(2100);
    }

    /** Types into the sign-in form (the email, checked 2 s after typing, then the password) and taps Sign In. */
    public static Activity signIn(Activity form, String email, String password) {
        typeEmail(form, R.id.et_email, email);
        ((EditText) form.findViewById(R.id.et_pwd)).setText(password);
        return Device.tap(form.findViewById(R.id.log_in_btn));
    }

    /** From the launcher, past the entrance's whole scan, signed in by email: home, as the app lands on it. */
    public static Activity signedIn(String email, String password) {
        return signedIn(email, password, 6000);
    }

    /** The same, waiting this long on the entrance (with a reader in range, it finds the room within a second). */
    public static Activity signedIn(String email, String password, long entranceScan) {
        Activity home = signIn(signInForm(entrance(entranceScan)), email, password);
        assertEquals(Device.screen(home), "MainActivityV2", home.getClass().getSimpleName());
        return home;
    }

    /**
     * Signed in, then home looks for the room's reader for 5 s and, with none in range, takes the account's
     * laundry room; the location's announcements closed.
     */
    public static Activity home(String email, String password) {
        signedIn(email, password);
        // Again one second past home's 5 s reader search.
        Activity home = Device.pass(6000);
        assertEquals(Device.screen(home), "MainActivityV2", home.getClass().getSimpleName());
        closeDialog(); // the location's announcements
        return home;
    }

    /**
     * The demo user signed in with a reader of the room in range (the test puts one there first): the entrance
     * finds the room within a second; the announcements closed.
     */
    public static Activity demoAtReader() {
        // 1000 ms is enough only because the test has put a reader in range first.
        Activity home = signedIn("demo@example.com", "password1", 1000);
        closeDialog(); // the announcements
        return home;
    }

    /**
     * The demo user signed in in the demo user's laundry room (machine 001's reader in range) after the entrance's
     * whole scan: home, with its announcements still showing.
     */
    public static Activity demoInRoom() {
        // The reader is placed in range before launch, so the entrance scan can find it.
        CardReader.inRange(Device.server().location("MPC0001").machine("001"));
        return signedIn("demo@example.com", "password1");
    }

    /** On the entrance, the user taps "Continue with Google" and picks an account on Google's screen. */
    public static Activity signInWithGoogle(Activity entrance, String id, String email) {
        tapText(entrance, entrance.getString(R.string.login_google_tx));
        // The last external intent must target Google's SignInHubActivity. finishExternal then
        // answers it with RESULT_OK and the picked account.
        assertTrue(Device.external.get(Device.external.size() - 1).getComponent().getClassName().endsWith("SignInHubActivity"));
        return Device.finishExternal(Activity.RESULT_OK, GoogleAccounts.picked(id, email, "Pat Doe"));
    }

    /** Types an SMS code into the code boxes (CodeEditView's input field, the view with this id) on the screen. */
    public static Activity typeCode(Activity screen, int boxesId, String code) {
        ViewGroup boxes = screen.findViewById(boxesId);
        // The whole code goes into the EditText in one setText. The watcher fills every box from
        // it and reports completion when the length matches the box count.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            if (boxes.getChildAt(i) instanceof EditText) ((EditText) boxes.getChildAt(i)).setText(code);
        }
        return Device.follow();
    }

    /** The user opens the drawer and taps one of its shown items. */
    public static Activity drawer(Activity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Checked first, because performIdentifierAction runs the item through the menu rather
        // than through the drawer the user sees.
        assertTrue("drawer item hidden", nav.getMenu().findItem(itemId).isVisible());
        nav.getMenu().performIdentifierAction(itemId, 0);
        return Device.follow();
    }

    /** Home's drawer → My Account, loaded. */
    public static Activity myAccount(Activity home) {
        Activity account = drawer(home, R.id.nav_my_account);
        assertEquals(Device.screen(account), "MyAccountActivity", account.getClass().getSimpleName());
        return account;
    }

    /** Waits on the app's clock until its "Update successful" notice has closed the screen (2 s). */
    public static Activity afterUpdateNotice() {
        // In the screen dump the notice's two words sit on separate lines.
        assertTrue(Device.screen(Device.front()), Device.screen(Device.front()).contains("Update\nsuccessful"));
        return Device.pass(2100);
    }

    /** Home's "Enter Machine Number": types the number in the dialog and taps OK; the app scans and connects. */
    public static Activity enterNumber(Activity home, String number) {
        Device.tap(home.findViewById(R.id.ll_enter_number));
        typeInDialog(R.id.item_input_vendorid, number);
        return Device.pass(500); // the reader's next advertisement
    }

    /**
     * Works for any TextView, EditText included.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the screen's field, the app running meanwhile. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        Device.follow();
    }

    /** The user taps the text shown on screen (the nearest tappable view holding it). */
    public static Activity tapText(Activity activity, String text) {
        return tapText(activity.getWindow().getDecorView(), text);
    }

    /** The same inside a view shown apart from the screen (a pop-up). */
    public static Activity tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + root);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        return Device.tap(view);
    }

    private static View find(View view, String text) {
        // Invisible or gone views are skipped with their whole subtree. Text must match exactly
        // after trim. The search is depth-first and the first match in child order wins.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The user taps the link inside a text (its clickable span starting at the given words). */
    public static Activity tapLink(TextView view, String words) {
        // The cast fails for plain text without spans.
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // Compares from the span's start to the end of the whole text, so words may run past
            // the span. For example, a span on "Terms" in "See Terms of Use" matches "Terms of".
            if (text.toString().substring(text.getSpanStart(span)).startsWith(words)) {
                span.onClick(view);
                return Device.follow();
            }
        }
        throw new AssertionError("no link \"" + words + "\" in " + text);
    }

    /** The user pulls the screen down with a finger and lets go. */
    public static Activity pullDown(View view) {
        // A synthetic drag: down at y 10, moves every 100 px from 60 to 1160, then up at 1200.
        // Each event's time is offset from t by its y in milliseconds, and the up comes at 1300.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 60; y <= 1200; y += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x, 1200, 0));
        return Device.follow();
    }

    /** Waits the given time on the app's clock (timers and handler delays), the app running meanwhile. */
    public static Activity waitFor(Duration time) {
        // Advances the Robolectric main looper's clock by the duration and runs every task that
        // falls due.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        return Device.follow();
    }

    /** The dialog in front (an AlertDialog), as the user reads it. */
    public static String dialogText() {
        assertNotNull("no dialog", Device.dialog());
        // The greedy (?s).* removes everything up to and including the last "[dialog]" marker,
        // leaving only the dialog's own text.
        return Device.screen(Device.front()).replaceFirst("(?s).*\\[dialog\\]", "");
    }

    /** The sheet (or dialog) in front: taps its button with this id. */
    public static Activity tapInDialog(int buttonId) {
        return Device.tap(Device.dialog().findViewById(buttonId));
    }

    /**
     * Home's row for a running cycle: the app's own countdown of that machine stands at the minutes the
     * reader gave (less the moment since), and the row shows it as the app rounds it.
     */
    public static void assertCountdown(Activity home, String machineType, String label, int minutes) {
        // Stays -1 when no status has the label, which fails the range check below.
        long left = -1;
        for (java.util.List<com.daltafen.cpmobile.models.RoomStatus> room : com.daltafen.cpmobile.ui.CountDownActivity.statusMap.values()) {
            for (com.daltafen.cpmobile.models.RoomStatus status : room) {
                // Statuses in every room are scanned, and the last one with a matching label wins.
                if (label.equals(status.getLabelId())) left = status.getRemainingTime();
            }
        }
        // For 10 minutes the countdown must lie in (540000, 600000] ms.
        assertTrue("countdown of " + label + ": " + left, left > (minutes - 1) * 60000L && left <= minutes * 60000L);
        // Whole minutes plus one; for example, 599000 ms and 540001 ms both show 10 minutes.
        String row = machineType + " " + label + " finishes in " + (left / 60000 + 1) + " minutes";
        assertTrue(Device.screen(home), Device.visibleTexts(home).contains(row));
    }

    /** The input dialog in front: types into its field with this id and taps OK. */
    public static Activity typeInDialog(int fieldId, String text) {
        ((EditText) Device.dialog().findViewById(fieldId)).setText(text);
        // OK is pressed through the dialog's positive button, not by a tap on a view.
        return Device.answerDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** The user closes the dialog in front, if one is showing. */
    public static void closeDialog() {
        // Follows even when no dialog is showing, so the app always runs on.
        if (Device.dialog() != null) Device.dialog().dismiss();
        Device.follow();
    }

    /**
     * The app's web session as its WebView screens open it: the sign-in hand-off they post (auth/mobile_access
     * with the app's user id and token), going on to the page.
     */
    public static Browser webSession(String page) {
        // post also requires the page it finally lands on, after redirects, to answer 200.
        return new Browser().post(AppConfig.WASHBOARD_URL + "/auth/mobile_access",
                "user_id=" + AppConfig.USER_ID + "&token=" + AppConfig.USER_TOKEN + "&url=" + page);
    }

    /**
     * The app's WebView pages, as the user works them: WebViews load nothing under Robolectric, so this
     * posts what the page's forms post to the server replacement, keeping the web session cookie and
     * following its redirects. The page's last address is what the test hands back to the WebView's client.
     */
    public static final class Browser {
        /**
         * Only the name=value part of the latest Set-Cookie header; a single cookie is kept.
         */
        private String cookie;
        /** The address the last page ended on, its HTTP status and its HTML. */
        public String url;
        public int code;
        public String page;

        /** Posts a form (application/x-www-form-urlencoded, as the WebView's postUrl and the page forms do): the page opens. */
        public Browser post(String address, String form) {
            send(address, form);
            // On failure the message is the page's HTML.
            assertEquals(page, 200, code);
            return this;
        }

        /** Posts a form the same way, whatever the status of the page it ends on (a form the server refuses). */
        public Browser send(String address, String form) {
            try {
                // At most 5 requests; a chain that needs more ends in "too many redirects".
                for (int hop = 0; hop < 5; hop++) {
                    HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
                    // Redirects are followed by hand, so each hop's cookie is captured and sent on
                    // the next hop.
                    c.setInstanceFollowRedirects(false);
                    if (cookie != null) c.setRequestProperty("Cookie", cookie);
                    // A null form means a plain GET, as on every hop after a redirect.
                    if (form != null) {
                        c.setDoOutput(true);
                        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = c.getOutputStream()) {
                            out.write(form.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    String set = c.getHeaderField("Set-Cookie");
                    if (set != null) cookie = set.split(";")[0];
                    code = c.getResponseCode();
                    // Only 302 is followed; any other status is read as the page. The Location is
                    // resolved against the current address, and the form is dropped so the next
                    // hop is a GET.
                    if (code == 302) {
                        address = new URL(new URL(address), c.getHeaderField("Location")).toString();
                        form = null;
                        continue;
                    }
                    // Statuses of 400 and above have their body in the error stream.
                    try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                        page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                    // url is set only once a page has been read, so it always names the address
                    // that gave page.
                    url = address;
                    return this;
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("too many redirects");
        }

        /** The user taps the page's "Back to the app" link: the address it leads to. */
        public String backLink() {
            // Finds the first href=" after id="back", and +6 skips past that prefix. If id="back"
            // is missing, indexOf returns -1 and the whole page is searched.
            int at = page.indexOf("href=\"", page.indexOf("id=\"back\"")) + 6;
            try {
                // A relative link is resolved against the page's final address.
                return new URL(new URL(url), page.substring(at, page.indexOf('"', at))).toString();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /** What the page's script hands to the app's JavaScript bridge (function("...")), decoded; null if nothing. */
        public String handedToApp(String function) {
            // Captures the first double-quoted argument, up to a quote not preceded by a
            // backslash, that is followed by ")". Gson then decodes it as a JSON string, so an
            // escaped \" comes back as a plain quote.
            Matcher script = Pattern.compile(Pattern.quote(function) + "\\((\".*?[^\\\\]\")\\)").matcher(page);
            return script.find() ? new Gson().fromJson(script.group(1), String.class) : null;
        }
    }
}
