package com.daltafen.cpmobile.machines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;
import com.daltafen.cpmobile.config.AppConfig;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.CardReader;
import stubs.Device;
import stubs.LaundryServer;

/** Room status from the drawer: the web room page, or on older portals the rooms and their machines. */
@RunWith(RobolectricTestRunner.class)
public class RoomStatusTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
        Device.userAllowsLocationAndBluetooth();
    }

    @Test
    public void portalFrom21ShowsTheRoomWebPage() {
        CardReader.inRange(server.location("MPC0001").machine("001"));
        Activity room = Steps.drawer(Steps.demoAtReader(), R.id.nav_roomstatus);
        assertEquals("RoomWebActivity", room.getClass().getSimpleName());
        assertTrue(Device.screen(room), Device.visibleTexts(room).contains("Room Status"));

        // the room page's "Back to the app" link, as the WebView reports it (pages do not load under Robolectric)
        WebView web = room.findViewById(R.id.webView1);
        // The room page's back link ends in the back_to_Kiosoft fragment; reporting it as finished
        // sends the screen home.
        shadowOf(web).getWebViewClient().onPageFinished(web, AppConfig.WASHBOARD_URL + "/done#back_to_Kiosoft");
        assertEquals("MainActivityV2", Device.follow().getClass().getSimpleName());
    }

    @Test
    public void olderPortalListsTheRoomsAndCountsFreeMachines() {
        server.location("MPC0001").portalVersion = "2.0.5.0";
        // Washer 001 runs for 30, so one of Building A's counts drops to 1 of 2 while the other
        // stays 2 of 2.
        server.startMachine("MPC0001", "001", 30);
        CardReader.inRange(server.location("MPC0001").machine("002"));
        Activity rooms = Steps.drawer(Steps.demoAtReader(), R.id.nav_roomstatus);
        assertEquals("RoomsActivity", rooms.getClass().getSimpleName());
        List<String> texts = Device.visibleTexts(rooms);
        assertTrue(Device.screen(rooms), texts.contains("Building A Basement") && texts.contains("Building B Laundry"));

        assertFalse(rooms.findViewById(R.id.room_not_found).isShown());
        ListView list = rooms.findViewById(R.id.room_list);
        // Row 0 is Building A Basement, the first room on the server; the next test's row 1 is
        // Building B Laundry.
        Activity room = Device.tap(list.getChildAt(0));
        assertEquals("RoomStatusActivity", room.getClass().getSimpleName());
        texts = Device.visibleTexts(room);
        assertTrue(Device.screen(room), texts.contains("Building A Basement")
                && texts.contains("1 of 2 Available") && texts.contains("2 of 2 Available"));
        for (int notice : new int[] {R.id.ws_not_found, R.id.dr_not_found}) {
            assertFalse(room.findViewById(notice).isShown());
        }
    }

    @Test
    public void aRoomWithoutWashersAndALocationWithoutRoomsSaySo() {
        LaundryServer.Location maple = server.location("MPC0001");
        maple.portalVersion = "2.0.5.0";
        // Removes every washer from the second room but keeps its dryers, so only the washer
        // notice shows.
        maple.rooms.get(1).machines.removeIf(m -> m.washer);
        CardReader.inRange(maple.machine("001"));
        Activity rooms = Steps.drawer(Steps.demoAtReader(), R.id.nav_roomstatus);
        Activity room = Device.tap(((ListView) rooms.findViewById(R.id.room_list)).getChildAt(1));
        List<String> texts = Device.visibleTexts(room);
        assertTrue(Device.screen(room), texts.contains("Building B Laundry") && texts.contains("No washers in this room")
                && !texts.contains("No dryers in this room"));

        // The rooms are cleared only after the list was loaded once; opening Room Status again
        // fetches anew and shows the not-found text.
        maple.rooms.clear();
        rooms = Steps.drawer(room, R.id.nav_roomstatus);
        assertEquals("RoomsActivity", rooms.getClass().getSimpleName());
        assertTrue(Device.screen(rooms), Device.visibleTexts(rooms).contains("Laundry Room Not Found"));
    }

    @Test
    public void withNoLaundryRoomYetTheAppSaysToConnectToIt() {
        // An empty phone number and the default location give a user with no known room.
        server.addUser("away@example.com", "password3", "", 1, 500, LaundryServer.HARDCODE_SRC);
        // Unlike demoAtReader, signedIn reaches home with no reader in range, so no room is set.
        Activity home = Steps.signedIn("away@example.com", "password3"); // no reader in range
        // The announcements dialog opens after sign-in and is closed before the drawer is used.
        Steps.closeDialog(); // the announcements
        home = Steps.drawer(home, R.id.nav_roomstatus);
        // Room Status opens no new screen here; home stays in front and shows the message instead.
        assertEquals("MainActivityV2", home.getClass().getSimpleName());
        assertTrue(Device.screen(home), Device.screen(home).contains("You need to connect to your laundry room"));
    }
}
