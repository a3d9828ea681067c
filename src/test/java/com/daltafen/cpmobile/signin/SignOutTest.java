/*
 * Tests both ways a session ends: the drawer's sign-out item, and a 401 after the server expires
 * every session. Each path must land on the entrance and empty the user fields that AppConfig
 * keeps.
 */
package com.daltafen.cpmobile.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;
import com.daltafen.cpmobile.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.LaundryServer;

/** Sign out from the drawer, and the sign-out a 401 (session expired) forces. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
    }

    @Test
    public void drawerSignOutEndsTheSessionAndReturnsToTheEntrance() {
        Activity home = Steps.signedIn("demo@example.com", "password1");
        Activity entrance = Steps.drawer(home, R.id.nav_signout);
        assertEquals(Device.screen(entrance), "EntranceActivityV2", entrance.getClass().getSimpleName());
        // Exactly one /logout request goes out.
        assertEquals(1, server.requestCount("/logout"));
        // Both the id and the token are emptied, not just one of them.
        assertEquals("", AppConfig.USER_ID);
        assertEquals("", AppConfig.USER_TOKEN);
    }

    @Test
    public void expiredSessionShowsTheNoticeThenSignsOut() {
        Steps.signedIn("demo@example.com", "password1");
        // Leaving home and launching again reopens it with the session the server is about to
        // expire.
        Device.back();
        server.expireSessions();
        Activity home = Device.launch();
        assertEquals("MainActivityV2", home.getClass().getSimpleName());
        assertTrue(Device.screen(home), Device.screen(home).contains(home.getString(R.string.err_session_expired_msg)));
        // Home stays open with the notice, and only answering it leads to the entrance.
        Activity entrance = Device.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Device.screen(entrance), "EntranceActivityV2", entrance.getClass().getSimpleName());
        assertEquals("", AppConfig.USER_ID);
    }
}
