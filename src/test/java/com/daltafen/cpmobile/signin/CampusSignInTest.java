/*
 * Tests campus card sign-in inside a campus laundry room. A reader of the chosen location is put
 * in range before the entrance opens, and the entrance then offers the campus option. SUN0001
 * leads to a native sign-in form, and SUS0001 leads to a web page whose final URL the app watches
 * for. Steps.Browser plays the page, and onPageFinished is called by hand with the URL it ends on.
 * Both paths end on home, and the test checks static AppConfig values or the server's user record.
 */
package com.daltafen.cpmobile.signin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;
import com.daltafen.cpmobile.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.CardReader;
import stubs.Device;
import stubs.LaundryServer;

/** Campus card sign-in in a campus laundry room, with the campus form (auth type 1) or the campus page (type 2). */
@RunWith(RobolectricTestRunner.class)
public class CampusSignInTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
        Device.userAllowsLocationAndBluetooth();
    }

    /** In the campus room, the entrance offers the campus card option; the user picks it. */
    private Activity campusOption(String src) {
        // The reader goes in range first, so the entrance opened next is one that shows the campus
        // option.
        CardReader.inRange(server.location(src).machine("001"));
        Activity entrance = Steps.entrance(1000);
        return Steps.tapText(entrance, entrance.getString(R.string.login_cbord_tx));
    }

    @Test
    public void campusFormSignsInPayingFromTheCampusWallet() {
        Activity form = campusOption("SUN0001");
        assertEquals(Device.screen(form), "SignInStudentActivity", form.getClass().getSimpleName());
        Activity home = Steps.signIn(form, "student1@stateu.example", "campus123");
        assertEquals(Device.screen(home), "MainActivityV2", home.getClass().getSimpleName());
        // Signing in through the form sets these static AppConfig values.
        assertEquals("8", AppConfig.APP_LOGIN_FROM);
        assertEquals("7", AppConfig.APP_SETTING_WALLET);
    }

    @Test
    public void campusPageHandsTheCampusAccountToTheAppWhichFinishesIt() {
        Activity web = campusOption("SUS0001");
        assertEquals(Device.screen(web), "SigninWebActivity", web.getClass().getSimpleName());
        WebView page = web.findViewById(R.id.webView2);
        String url = shadowOf(page).getLastLoadedUrl();
        // The campus page is loaded with the institution id as a query parameter.
        assertEquals(AppConfig.SERVER_URL + "/campus/sso?institutionId=SU01", url);

        // The page: the user signs in there and it goes on to the validator URL, which the app watches for.
        String validator = new Steps.Browser().post(url, "username=student2%40stateu.example&password=campus456").url;
        // Robolectric's WebView loads nothing, so the page-finished callback is fired with the
        // validator URL the browser step ended on.
        shadowOf(page).getWebViewClient().onPageFinished(page, validator);

        Activity finish = Device.follow();
        assertEquals(Device.screen(finish), "Register3thV4Activity", finish.getClass().getSimpleName());
        ((EditText) finish.findViewById(R.id.reg3th_ed_email)).setText("student2@stateu.example");
        Activity home = Device.tap(finish.findViewById(R.id.title_right_text));
        assertEquals(Device.screen(home), "MainActivityV2", home.getClass().getSimpleName());
        assertEquals("8", server.user("student2@stateu.example").thirdSource);
    }
}
