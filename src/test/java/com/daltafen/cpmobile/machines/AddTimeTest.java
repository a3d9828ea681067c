/*
 * Starts dryer 003 at MPC0001 as the demo user through the reader in range, then buys extra time
 * from the list of running cycles on home. The first vend costs 125 cents for 45 minutes. The
 * add-time sheet offers 10 more minutes for $0.25. The balance goes 2000 − 125 − 25 = 1850
 * ($18.50), the countdown reaches 55 and the reader records two vends.
 */
package com.daltafen.cpmobile.machines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.CardReader;
import stubs.Device;
import stubs.LaundryServer;

/** Add time to a running dryer from home's list of running cycles. */
@RunWith(RobolectricTestRunner.class)
public class AddTimeTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
        Device.userAllowsLocationAndBluetooth();
    }

    @Test
    public void paysForMoreTimeAndTheCountdownExtends() {
        CardReader dryer = CardReader.inRange(server.location("MPC0001").machine("003"));
        Steps.enterNumber(Steps.demoAtReader(), "3");
        Activity home = Steps.tapInDialog(R.id.btn_bottomsheet_ok);
        Steps.assertCountdown(home, "Dryer", "003", 45);

        RecyclerView cycles = home.findViewById(R.id.recycleView);
        View addTime = cycles.getChildAt(0).findViewById(R.id.addTime);
        assertEquals(View.VISIBLE, addTime.getVisibility());
        Device.tap(addTime);
        home = Device.pass(500);
        String sheet = Device.screen(home);
        assertTrue(sheet, sheet.contains("Add more time to the running cycle.") && sheet.contains("10") && sheet.contains("$0.25"));

        // The sheet ignores taps on its buttons for its first 2 s, so time is passed before
        // tapping OK.
        Device.pass(2100); // the sheet's buttons take taps after 2 s
        home = Steps.tapInDialog(R.id.btn_bottomsheet_ok);
        assertEquals(2000 - 125 - 25, server.balanceOf("demo@example.com"));
        assertTrue(Device.screen(home), Device.visibleTexts(home).contains("$18.50"));
        Steps.assertCountdown(home, "Dryer", "003", 55);
        // The reader counts each vend: one for the start and one for the added time.
        assertEquals(2, dryer.vends);
    }
}
