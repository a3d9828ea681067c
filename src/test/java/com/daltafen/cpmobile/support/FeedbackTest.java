/*
 * Checks feedback against a fresh stub server. An empty description is refused by a dialog before
 * any /sendFeedBack request. A filled one is sent trimmed with the demo user's id, replaced on
 * screen by a message, and followed by home. The second test sets the success count to 32 and
 * fires a connectivity broadcast, which brings home's rating prompt, and an unhappy answer leads
 * to the feedback screen.
 */
package com.daltafen.cpmobile.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;
import com.daltafen.cpmobile.config.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.LaundryServer;

/** Feedback from the drawer, and home's rating prompt after every 32nd successful start. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
    }

    @Test
    public void emptyTextIsRefusedThenFeedbackIsThankedAndHomeFollows() {
        Activity feedback = Steps.drawer(Steps.demoInRoom(), R.id.nav_feedback);
        assertEquals("FeedbackActivity", feedback.getClass().getSimpleName());
        Device.tap(feedback.findViewById(R.id.submit));
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("You must enter the description"));
        Device.answerDialog(DialogInterface.BUTTON_POSITIVE);
        // The refusal comes from a check on the device, since the server counted no feedback
        // request.
        assertEquals(0, server.requestCount("/sendFeedBack"));

        ((EditText) feedback.findViewById(R.id.et_content)).setText("The dryer in room B is too hot. ");
        Device.tap(feedback.findViewById(R.id.submit));
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.tv_message).getVisibility());
        assertEquals(View.GONE, feedback.findViewById(R.id.rl_content).getVisibility());
        // The trailing space typed above is trimmed before sending.
        assertEquals("The dryer in room B is too hot.", server.feedback.get(0).get("content"));
        assertEquals(String.valueOf(server.user("demo@example.com").id), server.feedback.get(0).get("user_id"));
        // By the time 3.1 seconds have passed, the screen has moved on to home.
        assertEquals("MainActivityV2", Device.pass(3100).getClass().getSimpleName());
    }

    @Test
    public void ratingPromptOnThe32ndStartLeadsAnUnhappyUserToFeedback() {
        Activity home = Steps.demoInRoom();
        while (Device.dialog() != null) Device.dialog().dismiss();
        // With the sign-in dialogs dismissed, the count is set to 32 and a connectivity broadcast
        // carrying the active network follows. The test expects home to answer it with the rating
        // prompt.
        ConfigManager.saveSuccTimes(32);
        Device.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(
                ConnectivityManager.EXTRA_NETWORK_INFO, Device.app().getSystemService(ConnectivityManager.class).getActiveNetworkInfo()));
        Device.follow();
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("Are you enjoying"));
        // The negative answer is the unhappy one and brings an apology dialog.
        Device.answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("sorry to hear that"));
        Activity feedback = Device.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("FeedbackActivity", feedback.getClass().getSimpleName());
        // Back returns to the very same home instance, not a new one.
        assertEquals(home, Device.back());
    }
}
