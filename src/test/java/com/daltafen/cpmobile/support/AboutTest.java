/*
 * Robolectric tests walk the app from a new stub server through the About screen, the links in the
 * registration clickwrap text and the account-deletion flow. Each test checks which activity comes
 * to the front and which URL its WebView last loaded, read through the WebView's shadow. Back
 * navigation is also checked to return to the screen that opened each page.
 */
package com.daltafen.cpmobile.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.Device;

/** About with the app's version, Privacy and Terms; the legal pages of registration; Contact Us after a deletion. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Before
    public void setUp() {
        // Called only so each test starts from a new server; the returned server is not kept
        // because these tests check nothing it records.
        Device.freshServer();
    }

    /**
     * Assumes the screen's layout holds a comm_webview; screens with another WebView id read their
     * URL directly, as the Contact Us check does.
     */
    private static String page(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.comm_webview)).getLastLoadedUrl();
    }

    @Test
    public void aboutShowsTheVersionAndOpensPrivacyAndTerms() {
        Activity about = Steps.drawer(Steps.demoInRoom(), R.id.nav_about);
        assertEquals("AboutActivity", about.getClass().getSimpleName());
        assertTrue(Device.visibleTexts(about).contains("Version 1.0"));

        Activity privacy = Device.tap(about.findViewById(R.id.privacy));
        assertEquals("PrivacyActivity", privacy.getClass().getSimpleName());
        // Only the path end is compared, so the host in the loaded URL is not pinned by these
        // tests.
        assertTrue(page(privacy), page(privacy).endsWith("/privacy-policy/"));
        assertEquals(about, Device.back());

        Activity terms = Device.tap(about.findViewById(R.id.terms));
        assertEquals("TermsActivity", terms.getClass().getSimpleName());
        assertTrue(page(terms), page(terms).endsWith("/terms-conditions/"));
        assertEquals("AboutActivity", Device.back().getClass().getSimpleName());
    }

    @Test
    public void registrationLinksOpenTheLegalPages() {
        Activity registration = Device.tap(Steps.signInForm().findViewById(R.id.ll_sign_up_btn));
        assertEquals("RegistrationV4Activity", registration.getClass().getSimpleName());
        TextView clickwrap = registration.findViewById(R.id.terms_privacy_tv);
        // The leading space is part of the link text passed to tapLink as it stands.
        Activity terms = Steps.tapLink(clickwrap, " Terms of Service");
        assertEquals("CommWebActivity", terms.getClass().getSimpleName());
        assertTrue(Device.visibleTexts(terms).contains("Terms and Conditions"));
        assertTrue(page(terms), page(terms).endsWith("/terms-conditions/"));
        // The shared web screen must not expose the card screen's JavaScript bridge while it shows
        // a legal page.
        assertNull(shadowOf((WebView) terms.findViewById(R.id.comm_webview)).getJavascriptInterface("cardSuccessful_JS"));
        assertEquals(registration, Device.back());
    }

    @Test
    public void accountDeletedNoticeOpensContactUs() {
        Activity account = Steps.myAccount(Steps.demoInRoom());
        Activity delete = Device.tap(account.findViewById(R.id.delete_account_tv));
        assertEquals("DeleteAccountActivity", delete.getClass().getSimpleName());
        // The deletion screen reuses the id delete_account_tv for its own button, and the
        // confirmation is answered with yes_btn.
        Device.tap(delete.findViewById(R.id.delete_account_tv));
        Activity entrance = Steps.tapInDialog(R.id.yes_btn);
        assertEquals(Device.screen(entrance), "EntranceActivityV2", entrance.getClass().getSimpleName());

        // The test holds no handle on the notice dialog, so it clicks con_us_btn in every showing
        // dialog that contains one.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.con_us_btn) != null) {
                shown.findViewById(R.id.con_us_btn).performClick();
            }
        }
        Activity contact = Device.follow();
        assertEquals("ContactUsWebActivity", contact.getClass().getSimpleName());
        assertTrue(Device.visibleTexts(contact).contains("Contact Us"));
        String url = shadowOf((WebView) contact.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertTrue(url, url.contains("contact-Customer-Care"));
        // Back from Contact Us returns to the entrance screen reached after the deletion.
        assertEquals(entrance, Device.back());
    }
}
