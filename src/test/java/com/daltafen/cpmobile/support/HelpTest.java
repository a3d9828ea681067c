/*
 * Opens Help from the drawer on a fresh server. It checks that the web view loads the server's
 * /help page and that a mailto link is handed to another app as a VIEW intent.
 */
package com.daltafen.cpmobile.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.LaundryServer;

/** Help shows the page the server links to; its mail links go to the mail app. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    @Test
    public void showsTheServersHelpPageAndSendsMailLinksOut() {
        LaundryServer server = Device.freshServer();
        Activity help = Steps.drawer(Steps.demoInRoom(), R.id.nav_help);
        assertEquals("HelpWebActivity", help.getClass().getSimpleName());
        WebView page = help.findViewById(R.id.webView1);
        assertEquals(server.url() + "/help", shadowOf(page).getLastLoadedUrl());

        // Calls the page's WebViewClient directly, as a tapped link would, because Robolectric
        // renders nothing. The last external intent must carry the link unchanged.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:care@example.com");
        Device.follow();
        Intent mail = Device.external.get(Device.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:care@example.com", mail.getDataString());
    }
}
