/*
 * Tests the mobile-number change from My Account: a number is typed into the formatted phone
 * field, and Save either gets a server refusal or opens the screen where the code texted to that
 * number is entered. The stub server records the last code sent to each number, and the tests read
 * it back to type either that code or one that surely differs. A third test feeds digits one at a
 * time at the cursor to check that the field's formatting keeps them in order.
 */
package com.daltafen.cpmobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.LaundryServer;

/** My Account's mobile number, changed with the code the server texts to the new number. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
    }

    @Test
    public void theTextedCodeChangesTheNumber() {
        Activity sms = newNumber(Steps.home("demo@example.com", "password1"), "6175550199");
        assertEquals("SendSMSCodeActivity", sms.getClass().getSimpleName());
        // The code screen shows the number in the same (617) 555-0199 form as the edit field,
        // while the server stores bare digits.
        assertTrue(Device.screen(sms), Device.visibleTexts(sms).contains("Enter the code we sent to (617) 555-0199"));

        // No Save tap follows: once the code is typed, the test goes straight to the update
        // notice.
        Steps.typeCode(sms, R.id.ssm_cet_codeBouns, server.lastSmsCode("6175550199"));
        Activity account = Steps.afterUpdateNotice();
        assertEquals("MyAccountActivity", account.getClass().getSimpleName());
        assertEquals("(617) 555-0199", Steps.text(account, R.id.mya_tv_phone));
        assertEquals("6175550199", server.user("demo@example.com").phone);
    }

    @Test
    public void aWrongCodeGetsTheAppsMessageAndATakenNumberIsRefused() {
        // A second user already holding 6175550177 makes that number taken for the demo account.
        server.addUser("other@example.com", "password3", "6175550177", 1, 0, "MPC0001");
        Activity home = Steps.home("demo@example.com", "password1");
        Activity edit = Device.tap(Steps.myAccount(home).findViewById(R.id.mya_ll_changeMP));
        Steps.type(edit, R.id.mph_pet_phone, "6175550177");
        Device.tap(edit.findViewById(R.id.title_right_text));
        assertTrue(Device.screen(edit), Device.screen(edit).contains(
                "The phone number (617) 555-0177 is already registered, please use another one."));
        Device.dialog().dismiss();
        // A null dialog after dismissal shows the refusal left nothing else showing, such as a
        // loading overlay, that would block the next step.
        assertEquals("no loading overlay left over", null, Device.dialog());

        Steps.type(edit, R.id.mph_pet_phone, "6175550199");
        Activity sms = Device.tap(edit.findViewById(R.id.title_right_text));
        String code = server.lastSmsCode("6175550199");
        // Picks whichever of "1234" and "4321" differs from the texted code, so the entered code
        // is wrong whatever the server sent.
        Steps.typeCode(sms, R.id.ssm_cet_codeBouns, code.equals("1234") ? "4321" : "1234");
        assertEquals(View.VISIBLE, sms.findViewById(R.id.ssm_tv_codeError).getVisibility());
        assertTrue(Device.visibleTexts(sms).contains("The code you entered is not correct. Please try again."));
        // The demo account keeps its seeded number after both failures.
        assertEquals("6175550100", server.user("demo@example.com").phone);
    }

    @Test
    public void aNumberTypedKeyByKeyKeepsItsDigitsInOrder() {
        Activity edit = Device.tap(Steps.myAccount(Steps.home("demo@example.com", "password1")).findViewById(R.id.mya_ll_changeMP));
        EditText phone = edit.findViewById(R.id.mph_pet_phone);
        // Clearing first starts the loop from an empty field with the cursor at 0.
        phone.setText("");
        for (char key : "6175550199".toCharArray()) {
            // Each digit goes in at the current cursor, as a keyboard would insert it; if
            // formatting left the cursor in the wrong place, later digits would land out of order
            // and the result would not read "(617) 555-0199".
            phone.getText().insert(phone.getSelectionStart(), String.valueOf(key));
        }
        assertEquals("(617) 555-0199", phone.getText().toString());
    }

    /** My Account → mobile number → the new number → Save: the code screen, which has the server text a code. */
    private static Activity newNumber(Activity home, String phone) {
        Activity edit = Device.tap(Steps.myAccount(home).findViewById(R.id.mya_ll_changeMP));
        Steps.type(edit, R.id.mph_pet_phone, phone);
        return Device.tap(edit.findViewById(R.id.title_right_text));
    }
}
