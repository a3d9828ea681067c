/*
 * Checks how the entrance picks its laundry room at launch. With a SUN0001 reader in range,
 * AppConfig.SRC and LOCATION_ID take that location's values and the campus sign-in option appears.
 * With no reader, after 6000 ms they fall back to the location HARDCODE_SRC names, and only the
 * plain sign-in is offered. The test reads these static AppConfig fields directly after the
 * launch.
 */
package com.daltafen.cpmobile.machines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.daltafen.cpmobile.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.CardReader;
import stubs.Device;
import stubs.LaundryServer;

/** With a card reader, the entrance takes the laundry room from the name the reader in range advertises. */
@RunWith(RobolectricTestRunner.class)
public class ReaderRoomTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
        Device.userAllowsLocationAndBluetooth();
    }

    @Test
    public void entranceTakesTheRoomFromTheReaderInRangeAndOffersItsSignInOptions() {
        CardReader.inRange(server.location("SUN0001").machine("002"));
        Device.launch();
        // With a reader in range the room is settled within 1000 ms; the fallback test waits 6000
        // ms instead.
        Activity entrance = Device.pass(1000);
        assertEquals("EntranceActivityV2", entrance.getClass().getSimpleName());
        assertEquals("SUN0001", AppConfig.SRC);
        assertEquals(server.location("SUN0001").id, AppConfig.LOCATION_ID);
        // the campus location's own sign-in option
        assertTrue(Device.screen(entrance), Device.visibleTexts(entrance).contains("Sign in with Student ID"));
    }

    @Test
    public void withNoReaderInRangeTheEntranceFallsBackToTheDefaultRoom() {
        Device.launch();
        // No reader answers, so the full 6000 ms passes before the default room is taken.
        Activity entrance = Device.pass(6000);
        assertEquals(LaundryServer.HARDCODE_SRC, AppConfig.SRC);
        assertEquals(server.location(LaundryServer.HARDCODE_SRC).id, AppConfig.LOCATION_ID);
        assertTrue(Device.screen(entrance), Device.visibleTexts(entrance).contains("Sign In"));
        assertFalse(Device.screen(entrance), Device.visibleTexts(entrance).contains("Sign in with Student ID"));
    }
}
