/*
 * Tests the location picker reached from My Account: a ZIP code or part of one, typed into its
 * field, filters a RecyclerView of locations, and tapping a row saves that location. Robolectric
 * does not lay out views by itself, so rows() measures and lays out the list at 1000 by 1000
 * pixels to create its children, and locations() reads their name texts. The save is checked on
 * screen, in the server's user record and in AppConfig.SRC.
 */
package com.daltafen.cpmobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;
import com.daltafen.cpmobile.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.LaundryServer;

/** My Account's laundry location, found by ZIP code, picked, saved on the account and shown. */
@RunWith(RobolectricTestRunner.class)
public class LaundryLocationTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
    }

    @Test
    public void aLocationPickedByZipIsSavedAndShown() {
        Activity account = Steps.myAccount(Steps.home("demo@example.com", "password1"));
        Activity select = Device.tap(account.findViewById(R.id.mya_ll_setLocation));
        Steps.type(select, R.id.slo_et_zipCode, "02141");
        // Only one seeded location matches 02141.
        assertEquals(List.of("Harbor View Residences"), locations(select));

        Device.tap(rows(select).get(0));
        account = Steps.afterUpdateNotice();
        assertEquals("MyAccountActivity", account.getClass().getSimpleName());
        assertEquals("Harbor View Residences", Steps.text(account, R.id.mya_tv_location));
        // The server's user record and the app's AppConfig.SRC both hold the picked location's
        // code.
        assertEquals("HBV0001", server.user("demo@example.com").src);
        assertEquals("HBV0001", AppConfig.SRC);
    }

    @Test
    public void aZipWithNoLocationsLeavesTheListEmpty() {
        Activity select = Device.tap(Steps.myAccount(Steps.home("demo@example.com", "password1")).findViewById(R.id.mya_ll_setLocation));
        // A partial ZIP already lists matches: "02" shows both seeded locations, in this order.
        Steps.type(select, R.id.slo_et_zipCode, "02");
        assertEquals(List.of("Maple Court Apartments", "Harbor View Residences"), locations(select));
        Steps.type(select, R.id.slo_et_zipCode, "99999");
        // A ZIP with no matches empties the list instead of leaving the earlier results.
        assertEquals(List.of(), locations(select));
    }

    private static List<View> rows(Activity select) {
        RecyclerView list = select.findViewById(R.id.slo_recycleView);
        // RecyclerView creates row views only during layout; an exact 1000 by 1000 pass gives room
        // for the rows these tests expect, and only rows that fit are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        List<View> rows = new ArrayList<>();
        // Each entry is the row's name TextView, which is both read by locations() and tapped by
        // the save test.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i).findViewById(R.id.item_tv_zipCodeName));
        return rows;
    }

    private static List<String> locations(Activity select) {
        List<String> names = new ArrayList<>();
        for (View row : rows(select)) names.add(((TextView) row).getText().toString());
        return names;
    }
}
