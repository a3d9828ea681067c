/*
 * Checks Google sign-in through Steps.signInWithGoogle for a known account and for a first-time
 * one. The first test revokes the server's API keys after the entrance opens, so /thirdSignin has
 * to be sent more than once before home. The second follows a new Google id through the finish
 * screen to home.
 */
package com.daltafen.cpmobile.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;
import com.daltafen.cpmobile.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.LaundryServer;

/** Sign in with Google, and finish a first third-party sign-in. */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
    }

    @Test
    public void knownGoogleAccountLandsOnHomeEvenAfterTheServerChangedItsKey() {
        LaundryServer.User user = server.addUser("pat@example.com", null, "6175550111", 1, 500, "MPC0001");
        user.thirdId = "g-1001";
        user.thirdSource = "2";
        Activity entrance = Steps.entrance();
        // The keys are revoked between opening the entrance and signing in, so the keys the app
        // already holds are refused.
        server.revokeApiKeys();
        Activity home = Steps.signInWithGoogle(entrance, "g-1001", "pat@example.com");
        assertEquals(Device.screen(home), "MainActivityV2", home.getClass().getSimpleName());
        assertEquals(String.valueOf(user.id), AppConfig.USER_ID);
        // More than one request shows the app sent /thirdSignin again after the refusal.
        assertTrue(server.requestCount("/thirdSignin") > 1);
    }

    @Test
    public void firstGoogleSignInFinishesTheAccountThenLandsOnHome() {
        Activity finish = Steps.signInWithGoogle(Steps.entrance(), "g-2002", "sam@example.com");
        assertEquals(Device.screen(finish), "Register3thV4Activity", finish.getClass().getSimpleName());
        assertFalse(Device.screen(finish), finish.findViewById(R.id.reg3th_reg_phone).isShown()); // Next registers at once
        Activity home = Device.tap(finish.findViewById(R.id.title_right_text));
        assertEquals(Device.screen(home), "MainActivityV2", home.getClass().getSimpleName());
        // The Google id given at sign-in is stored on the new account.
        assertEquals("g-2002", server.user("sam@example.com").thirdId);
    }
}
