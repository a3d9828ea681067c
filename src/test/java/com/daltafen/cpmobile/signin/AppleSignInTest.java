/*
 * Checks the Apple sign-in path. The entrance opens the web screen on the server's Apple page, the
 * page's result reaches the app through its JavaScript bridge, and the finish screen leads to
 * home. Robolectric's WebView runs no scripts, so Steps.Browser posts the page's form and captures
 * what it hands to Web_SignInWithApple. The test then calls the bridge itself.
 */
package com.daltafen.cpmobile.signin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;
import com.daltafen.cpmobile.config.AppConfig;
import com.daltafen.cpmobile.utils.MyJavascriptInterface;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.LaundryServer;

/** Sign in with the Apple page, on the app's web screen, then finish the account and land on home. */
@RunWith(RobolectricTestRunner.class)
public class AppleSignInTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
    }

    @Test
    public void applePageResultSignsInThroughTheAppsBridge() {
        Activity entrance = Steps.entrance();
        // Each provider label must appear exactly once, so a duplicated or missing sign-in button
        // fails.
        for (int words : new int[] {R.string.login_apple_tx, R.string.login_facebook_tx, R.string.login_google_tx}) {
            assertEquals(1, Collections.frequency(Device.visibleTexts(entrance), entrance.getString(words)));
        }
        Activity web = Steps.tapText(entrance, entrance.getString(R.string.login_apple_tx));
        assertEquals(Device.screen(web), "CommWebActivity", web.getClass().getSimpleName());
        WebView page = web.findViewById(R.id.comm_webview);
        // The page is the server's own Apple sign-in path, built on AppConfig.SERVER_URL.
        assertEquals(AppConfig.SERVER_URL + "/appleSignIn", shadowOf(page).getLastLoadedUrl());

        // The page: the user signs in there, and its script hands the result to the app's bridge.
        String json = new Steps.Browser().post(AppConfig.SERVER_URL + "/appleSignIn", "email=lee%40example.com&givenName=Lee")
                .handedToApp("Web_SignInWithApple");
        ((MyJavascriptInterface) shadowOf(page).getJavascriptInterface("cardSuccessful_JS")).Web_SignInWithApple(json);

        // The bridge call starts the finish screen, which follow brings to the front.
        Activity finish = Device.follow();
        assertEquals(Device.screen(finish), "Register3thV4Activity", finish.getClass().getSimpleName());
        Activity home = Device.tap(finish.findViewById(R.id.title_right_text));
        assertEquals(Device.screen(home), "MainActivityV2", home.getClass().getSimpleName());
        assertEquals("3", server.user("lee@example.com").thirdSource);
    }
}
