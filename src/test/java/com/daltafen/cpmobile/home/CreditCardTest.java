package com.daltafen.cpmobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.daltafen.cpmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.LaundryServer;

/** Job 16: adding a credit card on the card page (AddBandCardActivity's WebView and its JavaScript bridge). */
@RunWith(RobolectricTestRunner.class)
public class CreditCardTest {
    @Test
    public void aCardAddedOnTheCardPageShowsItsBrandAndLastDigits() throws Exception {
        LaundryServer server = Device.freshServer();
        server.addUser("hb@example.com", "password9", "6175550177", 1, 1250, "HBV0001");
        Activity home = Steps.home("hb@example.com", "password9");
        Activity card = Device.tap(home.findViewById(R.id.tv_add_creditCard));
        assertEquals("AddBandCardActivity", card.getClass().getSimpleName());

        String page = Steps.cardPage(card, "5555 5555 5555 4440", "08/30", "H B");
        assertTrue(page, page.contains("The card number is not valid."));
        assertEquals(card, Device.front());

        page = Steps.cardPage(card, "5555 5555 5555 4444", "08/30", "H B");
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
}
