package com.daltafen.cpmobile.account;

import android.app.Activity;

import com.daltafen.cpmobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class JobDProbeTest {
    @Before
    public void setUp() {
        Device.freshServer();
    }

    @Test
    public void explore() {
        Activity home = SignedIn.asDemoUser();
        System.out.println("=== " + Device.screen(home));
        Activity h = SignedIn.drawer(home, R.id.nav_history);
        System.out.println("=== " + Device.screen(h));
    }
}
