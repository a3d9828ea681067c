package com.daltafen.cpmobile.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;
import com.google.android.material.navigation.NavigationView;
import com.iterable.iterableapi.IterableService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;

/** Job 33: the drawer's Inbox opens the in-app inbox only when Iterable holds saved messages. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {
    @Before
    public void setUp() {
        Device.freshServer();
    }

    @Test
    public void opensOnlyWithSavedMessages() {
        Activity home = Steps.demoInRoom();
        while (Device.dialog() != null) Device.dialog().dismiss();
        assertEquals(home, Steps.drawer(home, R.id.nav_inbox));
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("No saved messages"));
        Device.answerDialog(DialogInterface.BUTTON_POSITIVE);

        IterableService.deliverInboxMessage("<p>Free dryer week</p>", true);
        Activity inbox = Steps.drawer(home, R.id.nav_inbox);
        assertEquals("InAppIterableInboxActivity", inbox.getClass().getSimpleName());
        assertTrue(Device.visibleTexts(inbox).contains("Inbox"));
        NavigationView nav = inbox.findViewById(R.id.nav_view);
        assertEquals("Inbox (1)", nav.getMenu().findItem(R.id.nav_inbox).getTitle().toString());
    }
}
