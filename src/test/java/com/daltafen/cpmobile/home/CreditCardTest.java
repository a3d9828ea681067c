package com.daltafen.cpmobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ImageView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.utils.MyJavascriptInterface;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.LaundryServer;

/** Adding a credit card on the card page (AddBandCardActivity's WebView and its JavaScript bridge). */
@RunWith(RobolectricTestRunner.class)
public class CreditCardTest {
    @Test
    public void aCardAddedOnTheCardPageShowsItsBrandAndLastDigits() throws Exception {
        LaundryServer server = Device.freshServer();
        server.addUser("hb@example.com", "password9", "6175550177", 1, 1250, "HBV0001");
        Activity home = Steps.home("hb@example.com", "password9");
        Activity card = Device.tap(home.findViewById(R.id.tv_add_creditCard));
        assertEquals("AddBandCardActivity", card.getClass().getSimpleName());

        // A link off the Washboard host opens in the browser, not beside the card bridge.
        WebView webView = card.findViewById(R.id.addC_webView);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://elsewhere.example/offer");
        assertNotEquals("https://elsewhere.example/offer", shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://elsewhere.example/offer", shadowOf(card).getNextStartedActivity().getDataString());

        String page = cardPage(card, "5555 5555 5555 4440", "08/30", "H B");
        assertTrue(page, page.contains("The card number is not valid."));
        assertEquals(card, Device.front());

        page = cardPage(card, "5555 5555 5555 4444", "08/30", "H B");
        assertTrue(page, page.contains("Card ending 4444 saved."));
        home = Device.front();
        assertEquals("MainActivityV2", home.getClass().getSimpleName());
        assertTrue(home.findViewById(R.id.tv_add_funs).isShown()); // with a card, home offers Add Funds
        assertFalse(home.findViewById(R.id.tv_add_creditCard).isShown());

        Activity account = Device.tap(home.findViewById(R.id.ll_account));
        assertEquals("···· 4444", Steps.text(account, R.id.mya_tv_cc_num));
        ImageView logo = account.findViewById(R.id.mya_iv_cardLogo);
        assertEquals(R.drawable.card_1, shadowOf(logo.getDrawable()).getCreatedFromResId()); // MasterCard
    }

    /**
     * The card page inside the card screen's WebView, which does not run pages under Robolectric: the user's
     * web session from the sign-in hand-off the screen posts (auth/mobile_access with the app's user id and
     * token, then /usbind), the card form filled in and sent, and the page's script handing its result to the
     * screen's JavaScript bridge (cardSuccessful_JS), as it does in a WebView. Returns the page's text.
     */
    private static String cardPage(Activity cardScreen, String number, String expiry, String name) {
        String form = AppConfig.WASHBOARD_URL + "/usbind";
        Steps.Browser page = Steps.webSession(form).send(form, "card_number=" + enc(number) + "&expiry_date=" + enc(expiry)
                + "&name_on_card=" + enc(name));
        String result = page.handedToApp("Card_Successfully");
        if (result != null) {
            WebView webView = cardScreen.findViewById(R.id.addC_webView);
            Object bridge = shadowOf(webView).getJavascriptInterface("cardSuccessful_JS");
            assertTrue(bridge instanceof MyJavascriptInterface);
            ((MyJavascriptInterface) bridge).Card_Successfully(result);
        }
        Device.follow();
        return page.page.replaceAll("<script>.*?</script>", "").replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
