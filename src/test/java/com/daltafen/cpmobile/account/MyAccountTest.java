/*
 * Checks what My Account shows for the demo account once the stub server's records are changed,
 * and that an older portal version replaces the native screen with a web profile. The first test
 * sets card and auto-refill fields on the user, opens My Account and reads its texts. The second
 * lowers the location's portal version, opens the home card, and drives the WebView's client with
 * the profile page's back link.
 */
package com.daltafen.cpmobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;
import com.daltafen.cpmobile.config.AppConfig;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.LaundryServer;

/** My Account shows the account as the server has it; below portal 2.5.1 it is the web profile page. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
    }

    @Test
    public void theDrawersMyAccountShowsEmailPhoneLocationCardsAndAutoRefill() {
        server.location("MPC0001").transact = "1";
        LaundryServer.User demo = server.user("demo@example.com");
        demo.transactCard = "6001234567890123";
        demo.autoOn = true;
        // Amounts are in cents: 1000 and 500 are expected to read "add $10.00 when balance is
        // below $5".
        demo.autoAmount = 1000;
        demo.autoThreshold = 500;

        Activity account = Steps.myAccount(Steps.home("demo@example.com", "password1"));
        assertTrue(Device.screen(account), Device.visibleTexts(account).containsAll(List.of("demo@example.com",
                "(617) 555-0100", "Maple Court Apartments", "···· 4242", "Update Student ID Card",
                "On: add $10.00 when balance is below $5")));
        assertEquals(View.VISIBLE, account.findViewById(R.id.mya_ll_changePsw).getVisibility());

        Activity home = Device.tap(account.findViewById(R.id.title_left_text)); // Done
        assertEquals(Device.screen(home), "MainActivityV2", home.getClass().getSimpleName());
    }

    @Test
    public void belowPortal251TheHomeCardOpensTheWebProfileWhoseWayBackCloses() {
        server.location("MPC0001").portalVersion = "2.4.0.0";
        Activity home = Steps.home("demo@example.com", "password1");
        Activity web = Device.tap(home.findViewById(R.id.ll_account));
        assertEquals("MyAccountWebActivity", web.getClass().getSimpleName());

        Steps.Browser page = Steps.webSession(AppConfig.WASHBOARD_URL + "/tenant/profile");
        assertTrue(page.page, page.page.contains("Email: demo@example.com"));
        WebView view = web.findViewById(R.id.webView1);
        // The WebView loads no pages under Robolectric, so its client's onPageFinished is called
        // directly with the profile page's back link; after that, Device.follow must give back the
        // original home activity.
        shadowOf(view).getWebViewClient().onPageFinished(view, page.backLink());
        assertEquals(home, Device.follow());
    }
}
