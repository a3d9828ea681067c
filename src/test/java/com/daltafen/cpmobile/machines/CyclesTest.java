/*
 * Starts washer 001 as the demo user, moves the reader out of range, and follows the cycle on the
 * cycle status screen as simulated time passes, until a notification says it finished. The minutes
 * left drop by the time passed, from 29 to 9, and ten more minutes end the cycle. The notification
 * must sit on an existing channel and carry an intent whose fromWhat extra marks it as a cycle
 * notice; sending that intent is the user's tap, which brings home with the message. A second test
 * opens cycle status with nothing running.
 */
package com.daltafen.cpmobile.machines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.CardReader;
import stubs.Device;
import stubs.LaundryServer;

/** Follow running cycles on the cycle status screen, and be told when one is done. */
@RunWith(RobolectricTestRunner.class)
public class CyclesTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
        Device.userAllowsLocationAndBluetooth();
    }

    @Test
    public void cycleStatusShowsTimeLeftAndTheFinishedCycleIsNotified() throws PendingIntent.CanceledException {
        CardReader reader = CardReader.inRange(server.location("MPC0001").machine("001"));
        Steps.enterNumber(Steps.demoAtReader(), "1");
        Activity home = Steps.tapInDialog(R.id.btn_bottomsheet_ok);
        reader.outOfRange();

        Activity status = Steps.drawer(home, R.id.nav_cycle);
        assertEquals("CycleStatusActivity", status.getClass().getSimpleName());
        List<String> texts = Device.visibleTexts(status);
        assertTrue(Device.screen(status), texts.contains("Room Name: Building A Basement")
                && texts.contains("Washer #001 - 29 Minutes Remaining"));
        assertFalse(status.findViewById(R.id.cycle_not_found).isShown());

        // waitFor moves the clock on by 20 minutes, and 29 − 20 leaves 9 minutes.
        status = Steps.waitFor(Duration.ofMinutes(20));
        assertTrue(Device.screen(status), Device.visibleTexts(status).contains("Washer #001 - 9 Minutes Remaining"));

        Steps.waitFor(Duration.ofMinutes(10));
        NotificationManager manager = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // The channel named by the notification's id must exist on the manager, since on current
        // Android a notification is shown only through a channel.
        assertNotNull(manager.getNotificationChannel(shown.get(0).getChannelId()));
        assertEquals("Washer 001 finished", shadowOf(shown.get(0)).getContentTitle().toString());
        // The tap's intent carries fromWhat set to cycleNotification; following it, home shows the
        // finished message.
        assertEquals("cycleNotification", shadowOf(shown.get(0).contentIntent).getSavedIntent().getStringExtra("fromWhat"));

        shown.get(0).contentIntent.send(); // the user taps it
        home = Device.follow();
        assertEquals("MainActivityV2", home.getClass().getSimpleName());
        assertTrue(Device.screen(home), Device.screen(home).contains("Washer 001 finished"));
    }

    @Test
    public void withNoMachineRunningCycleStatusSaysSo() {
        // The reader in range lets demoAtReader sign in, but no vend is made, so nothing is
        // running.
        CardReader.inRange(server.location("MPC0001").machine("001"));
        Activity status = Steps.drawer(Steps.demoAtReader(), R.id.nav_cycle);
        assertEquals("CycleStatusActivity", status.getClass().getSimpleName());
        assertTrue(Device.screen(status), Device.visibleTexts(status).contains("No machines running"));
    }
}
