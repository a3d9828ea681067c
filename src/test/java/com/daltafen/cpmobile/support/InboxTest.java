/*
 * Checks the drawer's Inbox entry. With no Iterable inbox messages it stays on home and explains
 * that there are none. After two messages are delivered it opens the inbox screen, lists them
 * newest first and shows their count in the menu title.
 */
package com.daltafen.cpmobile.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;
import com.google.android.material.navigation.NavigationView;
import com.iterable.iterableapi.IterableService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;

/** The drawer's Inbox opens the in-app inbox only when Iterable holds saved messages, and lists them newest first. */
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
        // After the sign-in dialogs are dismissed, the Inbox entry opens no screen: the drawer
        // leaves the same home activity in front.
        assertEquals(home, Steps.drawer(home, R.id.nav_inbox));
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("No saved messages"));
        Device.answerDialog(DialogInterface.BUTTON_POSITIVE);

        IterableService.deliverInboxMessage("<p>Free dryer week</p>", true);
        IterableService.deliverInboxMessage("<p>Room 2 closed Monday</p>", true);
        Activity inbox = Steps.drawer(home, R.id.nav_inbox);
        assertEquals("InAppIterableInboxActivity", inbox.getClass().getSimpleName());
        List<String> texts = Device.visibleTexts(inbox);
        assertTrue(texts.toString(), texts.contains("Inbox"));
        // The later delivery must be listed above the earlier one.
        assertTrue(texts.toString(), texts.indexOf("Room 2 closed Monday") >= 0
                && texts.indexOf("Room 2 closed Monday") < texts.indexOf("Free dryer week"));
        NavigationView nav = inbox.findViewById(R.id.nav_view);
        // The count in the title matches the two delivered messages.
        assertEquals("Inbox (2)", nav.getMenu().findItem(R.id.nav_inbox).getTitle().toString());
    }
}
