/*
 * Walks the account deletion screen from My Account: an optional reason is typed, the delete
 * button raises a confirmation dialog, and its Go Back and Yes buttons are tried in turn. After
 * Yes the test checks the entrance screen, the cleared user id, the reason recorded by the stub
 * server and a notice dialog, then shows the credentials no longer sign in. dialogs() gathers the
 * texts of every dialog still showing, because the notice may sit behind another dialog.
 */
package com.daltafen.cpmobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;
import com.daltafen.cpmobile.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.Device;
import stubs.LaundryServer;

/** My Account's delete, confirmed in its dialog: signed out to the entrance, told, and gone for good. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
    }

    @Test
    public void aConfirmedDeletionSignsOutWithTheNoticeAndTheAccountCannotSignInAgain() {
        Activity delete = Device.tap(Steps.myAccount(Steps.home("demo@example.com", "password1")).findViewById(R.id.delete_account_tv));
        assertEquals("DeleteAccountActivity", delete.getClass().getSimpleName());
        Steps.type(delete, R.id.optional_edt, "Moving away");
        Device.tap(delete.findViewById(R.id.delete_account_tv));
        assertTrue(Device.screen(delete), Device.screen(delete).contains("Are you sure you want to delete your account?"));

        Steps.tapInDialog(R.id.go_back_btn);
        // No deletion is recorded after Go Back, so cancelling sends no request.
        assertEquals("nothing deleted on Go Back", 0, server.deletedAccounts.size());
        // Go Back closed the confirmation, so the delete button is tapped again to raise a new
        // one.
        Device.tap(delete.findViewById(R.id.delete_account_tv));
        Activity entrance = Steps.tapInDialog(R.id.yes_btn);

        assertEquals(Device.screen(entrance), "EntranceActivityV2", entrance.getClass().getSimpleName());
        // An empty USER_ID shows the app dropped the signed-in user.
        assertEquals("", AppConfig.USER_ID);
        // The first and only deletion record carries the typed reason under "reason".
        assertEquals("Moving away", server.deletedAccounts.get(0).get("reason"));
        assertTrue(dialogs().toString(), dialogs().stream().anyMatch(d -> d.contains("This account was deleted.")));

        Activity form = Steps.signInForm(entrance);
        Steps.signIn(form, "demo@example.com", "password1");
        assertEquals("SigninFormActivity", Device.front().getClass().getSimpleName());
        assertTrue(Device.screen(form), Device.screen(form).contains("Incorrect email or password."));
    }

    /** The texts of the dialogs still showing, oldest first (a dialog may be behind another). */
    private static List<String> dialogs() {
        List<String> out = new ArrayList<>();
        // getShownDialogs also lists dialogs that were shown and later dismissed, so isShowing
        // keeps only those still up.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) out.add(String.join("\n", Device.visibleTexts(d.getWindow().getDecorView())));
        }
        return out;
    }
}
