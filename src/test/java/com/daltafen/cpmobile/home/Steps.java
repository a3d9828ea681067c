package com.daltafen.cpmobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.utils.MyJavascriptInterface;
import com.google.gson.Gson;
import com.google.android.material.navigation.NavigationView;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.Device;

/** A user's steps shared by the home and money tests: signing in from the launcher, the drawer, pulling to refresh. */
final class Steps {
    private Steps() {
    }

    /**
     * From the launcher: the entrance's email button, the sign-in form, then home, which looks for the room's
     * reader for 5 s and, with none in range, takes the account's laundry room.
     */
    static Activity home(String email, String password) {
        Device.userAllowsLocationAndBluetooth();
        Device.launch();
        Activity entrance = Device.pass(6000);
        Activity form = Device.tap(entrance.findViewById(R.id.signin_reg_btn));
        ((EditText) form.findViewById(R.id.et_email)).setText(email);
        Device.pass(2100);
        ((EditText) form.findViewById(R.id.et_pwd)).setText(password);
        Device.tap(form.findViewById(R.id.log_in_btn));
        Activity home = Device.pass(6000);
        assertEquals(Device.screen(home), "MainActivityV2", home.getClass().getSimpleName());
        if (Device.dialog() != null) Device.dialog().dismiss(); // the location's announcements
        return home;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The user opens the drawer and taps an item. */
    static Activity drawer(Activity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        return Device.follow();
    }

    /** The user taps the text shown on screen (the nearest tappable view holding it). */
    static Activity tapText(Activity activity, String text) {
        return tapText(activity.getWindow().getDecorView(), text);
    }

    /** The same inside a view shown apart from the screen (a pop-up). */
    static Activity tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + root);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        return Device.tap(view);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The user pulls the screen down with a finger and lets go. */
    static Activity pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 60; y <= 1200; y += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x, 1200, 0));
        return Device.follow();
    }

    /** The user taps the link inside a text (its clickable span starting at the given words). */
    static Activity tapLink(TextView view, String words) {
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.toString().substring(text.getSpanStart(span)).startsWith(words)) {
                span.onClick(view);
                return Device.follow();
            }
        }
        throw new AssertionError("no link \"" + words + "\" in " + text);
    }

    /**
     * The card page inside the card screen's WebView, which does not run pages under Robolectric: the user's
     * web session from the sign-in hand-off the screen posts (auth/mobile_access with the app's user id and
     * token, then /usbind), the card form filled in and sent, and the page's script handing its result to the
     * screen's JavaScript bridge (cardSuccessful_JS), as it does in a WebView. Returns the page's text.
     */
    static String cardPage(Activity cardScreen, String number, String expiry, String name) throws Exception {
        HttpClient web = HttpClient.newBuilder().cookieHandler(new CookieManager())
                .followRedirects(HttpClient.Redirect.NORMAL).build();
        String base = AppConfig.WASHBOARD_URL;
        post(web, base + "/auth/mobile_access", "user_id=" + AppConfig.USER_ID + "&token=" + AppConfig.USER_TOKEN
                + "&url=" + base + "/usbind");
        String page = post(web, base + "/usbind", "card_number=" + enc(number) + "&expiry_date=" + enc(expiry)
                + "&name_on_card=" + enc(name));
        Matcher script = Pattern.compile("Card_Successfully\\((\".*?[^\\\\]\")\\)").matcher(page);
        if (script.find()) {
            WebView webView = cardScreen.findViewById(R.id.addC_webView);
            Object bridge = shadowOf(webView).getJavascriptInterface("cardSuccessful_JS");
            assertTrue(bridge instanceof MyJavascriptInterface);
            ((MyJavascriptInterface) bridge).Card_Successfully(new Gson().fromJson(script.group(1), String.class));
        }
        Device.follow();
        return page.replaceAll("<script>.*?</script>", "").replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim();
    }

    private static String post(HttpClient web, String url, String form) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build();
        return web.send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
