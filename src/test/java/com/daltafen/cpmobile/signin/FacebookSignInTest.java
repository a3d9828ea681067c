/*
 * Checks Facebook sign-in for an account the server already links to a Facebook id. The class
 * config shadows FacebookService.Graph and instruments com.facebook, so the Graph request the SDK
 * makes is answered inside the test. The login screen is an external intent that Device records
 * and that finishExternal answers with FacebookService's logged-in result.
 */
package com.daltafen.cpmobile.signin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;
import com.daltafen.cpmobile.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.Device;
import stubs.FacebookService;
import stubs.LaundryServer;

/** Sign in with Facebook (its login screen, then the Graph "me" request the app makes). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FacebookService.Graph.class, instrumentedPackages = "com.facebook")
public class FacebookSignInTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
    }

    @Test
    public void knownFacebookAccountLandsOnHome() {
        // The account gets a Facebook id and source up front, so this sign-in reaches an existing
        // user instead of the finish screen.
        LaundryServer.User user = server.addUser("kim@example.com", null, "6175550122", 1, 0, "MPC0001");
        user.thirdId = "fb-3003";
        user.thirdSource = "1";
        Activity entrance = Steps.entrance();
        Steps.tapText(entrance, entrance.getString(R.string.login_facebook_tx));
        // The last recorded external intent is the one the Facebook button just started.
        Intent loginScreen = Device.external.get(Device.external.size() - 1);
        assertEquals("com.facebook.FacebookActivity", loginScreen.getComponent().getClassName());

        Activity home = Device.finishExternal(Activity.RESULT_OK,
                FacebookService.loggedIn(loginScreen, "fb-3003", "Kim Lee", "kim@example.com"));
        assertEquals(Device.screen(home), "MainActivityV2", home.getClass().getSimpleName());
        // Landing on home also stores that user's id in AppConfig.
        assertEquals(String.valueOf(user.id), AppConfig.USER_ID);
    }
}
