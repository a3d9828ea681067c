/*
 * Checks the home screen for a user at HBV0001 with 1250 cents and no card. It covers the name,
 * balance, room, machine counts, the room ID toggle and pull to refresh. It also checks a user
 * whose room is only the default one and every item the drawer lists. setUp adds this user to a
 * fresh server before each test, so server changes such as starting a machine do not carry over
 * between tests.
 */
package com.daltafen.cpmobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.LaundryServer;

/** The home screen after sign-in (balance from the value token, room, machines, pull to refresh, drawer). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
        server.addUser("hb@example.com", "password9", "6175550177", 1, 1250, "HBV0001");
    }

    @Test
    public void homeShowsTheAccountItsRoomAndMachinesAndRefreshesOnPull() {
        Activity home = Steps.home("hb@example.com", "password9");
        assertEquals("hb@example.com", Steps.text(home, R.id.tv_user_name));
        // 1250 cents on the server shows as $12.50.
        assertEquals("$12.50", Steps.text(home, R.id.tv_balance));
        assertEquals("Main Laundry Room", Steps.text(home, R.id.tv_room_name_or_uln));
        // Both washers and the one dryer are free before any machine starts.
        assertEquals("Washers: 2 of 2 available\nDryers: 1 of 1 available", Steps.text(home, R.id.tv_location_info));
        assertEquals(View.GONE, home.findViewById(R.id.ll_refill).getVisibility()); // no card yet: add one first
        assertTrue(home.findViewById(R.id.tv_add_creditCard).isShown());

        Device.tap(home.findViewById(R.id.tv_room_name_or_uln));
        // Tapping the room name swaps it, in the same view, for the room's ID.
        assertEquals("ID: 100-1002", Steps.text(home, R.id.tv_room_name_or_uln));

        // Starting washer 002 for 30 and raising the balance happen only on the server; the screen
        // shows neither until the pull refreshes it, giving $22.50 and one washer fewer.
        server.startMachine("HBV0001", "002", 30);
        server.setBalance("hb@example.com", 2250);
        Steps.pullDown(home.findViewById(R.id.smartRrefreshLayout));
        assertEquals("$22.50", Steps.text(home, R.id.tv_balance));
        assertEquals("Washers: 1 of 2 available\nDryers: 1 of 1 available", Steps.text(home, R.id.tv_location_info));
    }

    @Test
    public void withoutAKnownLaundryRoomHomeAsksToVisitIt() {
        // A user placed at the location HARDCODE_SRC names is treated as having no known room, so
        // home hides the location and start-machine rows and shows the intro text.
        server.addUser("away@example.com", "password8", "6175550188", 1, 500, LaundryServer.HARDCODE_SRC);
        Activity home = Steps.home("away@example.com", "password8");
        assertEquals("$5.00", Steps.text(home, R.id.tv_balance));
        assertEquals("Please visit your laundry room with Bluetooth enabled to start doing laundry.",
                Steps.text(home, R.id.tv_intro));
        assertFalse(home.findViewById(R.id.rl_location).isShown());
        assertFalse(home.findViewById(R.id.ll_start_machine).isShown());
    }

    @Test
    public void theDrawerReachesEveryScreenItLists() {
        Activity screen = Steps.home("hb@example.com", "password9");
        // items and screens are parallel arrays. Each item is opened from the screen the previous
        // one reached, so the order matters, and ending with nav_home then nav_my_account leaves
        // My Account in front.
        int[] items = {R.id.nav_history, R.id.nav_cycle, R.id.nav_refund, R.id.nav_roomstatus, R.id.nav_service_request,
                R.id.nav_about, R.id.nav_announcement, R.id.nav_refer, R.id.nav_feedback, R.id.nav_help, R.id.nav_home,
                R.id.nav_my_account};
        String[] screens = {"HistoryActivity", "CycleStatusActivity", "RefundActivity", "RoomWebActivity",
                "ServiceRequestActivity", "AboutActivity", "AnnouncementsActivity", "FreeLaundryActivity",
                "FeedbackActivity", "HelpWebActivity", "MainActivityV2", "MyAccountActivity"};
        for (int i = 0; i < items.length; i++) {
            screen = Steps.drawer(screen, items[i]);
            assertEquals(Device.screen(screen), screens[i], screen.getClass().getSimpleName());
        }
        // Back from My Account lands on home, not on whatever screen came before it.
        screen = Device.back(); // My Account's Done/Back returns home
        assertEquals("MainActivityV2", screen.getClass().getSimpleName());
        screen = Steps.drawer(screen, R.id.nav_inbox);
        assertTrue(Device.screen(screen), Device.screen(screen).contains("No saved messages"));
        // Inbox shows a dialog instead of a new screen; it is dismissed so the drawer is opened
        // again from home.
        Device.dialog().dismiss();
        screen = Steps.drawer(screen, R.id.nav_signout);
        assertEquals("EntranceActivityV2", screen.getClass().getSimpleName());
    }
}
