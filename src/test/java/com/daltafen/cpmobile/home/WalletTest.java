/*
 * Checks choosing the paying wallet on home. With one wallet the row offers no choice. When the
 * server gives the user a campus card wallet, a visit to My Account reloads the list so home can
 * switch to it. Home keeps the laundry account and $12.50 until Campus Card is picked from the
 * popup, which then shows the card's 3000 cents as $30.00. The choice carries into My Account,
 * which hides auto-refill for that wallet.
 */
package com.daltafen.cpmobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.LaundryServer;

/** Choosing the paying wallet on home, from the wallet list My Account fetches (getNewBalance). */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Test
    public void aSecondWalletCanBeChosenOnHomeAndPays() {
        LaundryServer server = Device.freshServer();
        LaundryServer.User user = server.addUser("st@example.com", "password9", "6175550178", 1, 1250, "SUN0001");
        Activity home = Steps.home("st@example.com", "password9");

        // One wallet: the wallet row offers no choice.
        Activity account = Device.tap(home.findViewById(R.id.ll_account));
        // The round trip through My Account is what loads the wallet list; the title's left text
        // returns home.
        home = Device.tap(account.findViewById(R.id.title_left_text));
        assertFalse(home.findViewById(R.id.tv_change_wallet).isShown());
        Device.tap(home.findViewById(R.id.ll_wallet));
        // No popup is created while there is only one wallet, so the latest popup stays null.
        assertNull(shadowOf(Device.app()).getLatestPopupWindow());

        // The user's campus card becomes a second wallet; My Account fetches the list again.
        user.campus = server.addCampusCard("SU01", "st", "campus789", "6001234567890777", "st@example.com", 3000);
        account = Device.tap(home.findViewById(R.id.ll_account));
        home = Device.tap(account.findViewById(R.id.title_left_text));
        assertEquals("Laundry Account", Steps.text(home, R.id.tv_change_wallet));
        assertEquals("$12.50", Steps.text(home, R.id.tv_balance));

        Device.tap(home.findViewById(R.id.ll_wallet));
        PopupWindow wallets = shadowOf(Device.app()).getLatestPopupWindow();
        assertTrue(wallets.isShowing());
        Steps.tapText(wallets.getContentView(), "Campus Card");
        // Picking an entry closes the popup, and then the wallet row and balance change.
        assertFalse(wallets.isShowing());
        assertEquals("Campus Card", Steps.text(home, R.id.tv_change_wallet));
        assertEquals("$30.00", Steps.text(home, R.id.tv_balance));

        // The choice holds: My Account, for a wallet other than the laundry account, offers no auto-refill.
        account = Device.tap(home.findViewById(R.id.ll_account));
        assertFalse(account.findViewById(R.id.mya_ll_autorefill).isShown());
    }
}
