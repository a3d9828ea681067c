/*
 * Robolectric start-up tests against a freshly reset stub server. With location and Bluetooth
 * allowed, launching must land on EntranceActivityV2 with the sign-in text visible. With only
 * Bluetooth allowed, refusing the permission request must make answerPermissionRequest return
 * null.
 */
package com.daltafen.cpmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.daltafen.cpmobile.ui.signIn.EntranceActivityV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        // Runs before each test, so neither test sees the other's server state.
        Device.freshServer();
    }

    @Test
    public void launcherLandsOnTheSignInEntranceWithItsOptions() {
        Device.userAllowsLocationAndBluetooth();
        Activity entrance = Device.launch();
        assertEquals(EntranceActivityV2.class, entrance.getClass());
        assertTrue(Device.visibleTexts(entrance).contains(entrance.getString(R.string.login_signin)));
    }

    @Test
    public void refusingLocationClosesTheSplash() {
        Device.userAllowsBluetoothOnly();
        Device.launch();
        assertNull(Device.answerPermissionRequest(false));
    }
}
