package com.daltafen.cpmobile.account;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The app's WebView pages, as the user works them: WebViews load nothing under Robolectric, so this
 * posts what the page's forms post to the server replacement, keeping the web session cookie and
 * following its redirects. The page's last address is what the test hands back to the WebView's client.
 */
final class Browser {
    private String cookie;
    String url;
    String page;

    /** Posts a form (application/x-www-form-urlencoded, as the WebView's postUrl and the page forms do). */
    Browser post(String address, String form) {
        try {
            for (int hop = 0; hop < 5; hop++) {
                HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
                c.setInstanceFollowRedirects(false);
                if (cookie != null) c.setRequestProperty("Cookie", cookie);
                if (form != null) {
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                }
                String set = c.getHeaderField("Set-Cookie");
                if (set != null) cookie = set.split(";")[0];
                int code = c.getResponseCode();
                if (code == 302) {
                    address = new URL(new URL(address), c.getHeaderField("Location")).toString();
                    form = null;
                    continue;
                }
                try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                    page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                url = address;
                assertEquals(page, 200, code);
                return this;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("too many redirects");
    }

    /** The user taps the page's "Back to the app" link: the address it leads to. */
    String backLink() {
        int at = page.indexOf("href=\"", page.indexOf("id=\"back\"")) + 6;
        try {
            return new URL(new URL(url), page.substring(at, page.indexOf('"', at))).toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
