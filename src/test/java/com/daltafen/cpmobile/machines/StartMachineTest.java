/*
 * Drives the home screen through starting a laundry machine while a card reader is in range. It
 * then checks the reader's commands, the server's balance and machine reports, and the balance and
 * countdown on screen. Each test gets a fresh LaundryServer in setUp and puts one machine of
 * location MPC0001 in range with CardReader.inRange. Each Steps or Device call works on the
 * Activity the previous one returned. The QR path goes through scanned, which plays the capture
 * screen's part, and every refused start must leave the balance where it began.
 */
package com.daltafen.cpmobile.machines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;
import com.daltafen.cpmobile.utils.AnyOrientationCaptureActivity;
import com.google.zxing.client.android.Intents;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.CardReader;
import stubs.Device;
import stubs.LaundryServer;

/** Start a washer or dryer from home, by its number or its QR code, and pay from the balance. */
@RunWith(RobolectricTestRunner.class)
public class StartMachineTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        // A new server per test keeps balances, reports and machines from carrying over between
        // tests. The payment numbers below start from its balance of 2000 cents.
        server = Device.freshServer();
        // Granted before any test opens a screen, so every test starts with location and Bluetooth
        // already allowed.
        Device.userAllowsLocationAndBluetooth();
    }

    @Test
    public void startsAWasherByItsNumberAndPaysFromTheBalance() {
        // The reader is kept so its command list can be checked once payment is done.
        CardReader reader = CardReader.inRange(server.location("MPC0001").machine("001"));
        Activity home = Steps.enterNumber(Steps.demoAtReader(), "1");
        String sheet = Device.screen(home);
        // The screen text is the assertion message, so a failure shows what was on screen.
        assertTrue(sheet, sheet.contains("Machine 001") && sheet.contains("$1.50"));

        home = Steps.tapInDialog(R.id.btn_bottomsheet_ok);
        // This is the exact ordered command list, so a missing, extra or reordered command fails
        // the test.
        assertEquals(List.of("VI", "GP", "SE", "FC", "GV", "GI", "GI", "GI", "CO"), reader.commands);
        // Balance in cents: 2000 - 150 = 1850, which home shows as $18.50.
        assertEquals(1850, server.balanceOf("demo@example.com"));
        assertEquals("$18.50", Steps.text(home, R.id.tv_balance));
        Steps.assertCountdown(home, "Washer", "001", 30);
        assertEquals("collectCoin", server.machineReports.get(0).get("type"));
    }

    @Test
    public void startsADryerByItsQrCode() {
        // Set before any screen opens. Both tests that scan a QR code set it first.
        server.location("MPC0001").selectionMethod = "3";
        CardReader.inRange(server.location("MPC0001").machine("003"));
        Activity scanner = Device.tap(Steps.demoAtReader().findViewById(R.id.ll_scan_code));
        assertEquals(AnyOrientationCaptureActivity.class, scanner.getClass());

        // The scanned text carries the machine number in angle brackets, here 003, the dryer the
        // reader is near.
        Activity home = scanned(scanner, "<003>");
        assertTrue(Device.screen(home), Device.screen(home).contains("$1.25"));
        home = Steps.tapInDialog(R.id.btn_bottomsheet_ok);
        // 2000 - 125 = 1875 cents left after paying the dryer's $1.25.
        assertEquals(2000 - 125, server.balanceOf("demo@example.com"));
        Steps.assertCountdown(home, "Dryer", "003", 45);
    }

    @Test
    public void tooLittleBalanceAnUnknownNumberAndABadQrCodeGetTheAppsMessages() {
        server.location("MPC0001").selectionMethod = "3";
        server.setBalance("demo@example.com", 100);
        CardReader reader = CardReader.inRange(server.location("MPC0001").machine("001"));
        Activity home = Steps.enterNumber(Steps.demoAtReader(), "1");
        // 100 cents is below the washer's 150, so the reader gets only its first two commands and
        // nothing is charged.
        assertTrue(Device.screen(home), Device.screen(home).contains("Insufficient funds"));
        assertEquals(List.of("VI", "GP"), reader.commands);
        Steps.closeDialog();

        // 300 is refused with the app's message.
        Steps.enterNumber(home, "300");
        assertTrue(Device.screen(home), Device.screen(home).contains("Invalid machine number"));
        Device.dialog().dismiss(); // the number dialog opens again
        Steps.closeDialog();

        // The added washer is not set up, so the check that follows fails on the machine side.
        LaundryServer.Machine notSetUp = server.location("MPC0001").rooms.get(0).addWasher("XXX", 150, 30);
        CardReader.inRange(notSetUp);
        Steps.enterNumber(home, "7");
        // The failing check needs time, so 20 seconds pass before the message is read.
        home = Steps.waitFor(Duration.ofSeconds(20));
        assertTrue(Device.screen(home), Device.screen(home).contains("Check the Machine Number and try again"));
        // The app reports the failed check to the server and names the machine by its BLE name.
        assertTrue(server.machineReports.toString(), server.machineReports.stream().anyMatch(
                r -> "uploadCheckMachine".equals(r.get("type")) && notSetUp.bleName().equals(r.get("problem_not_setup"))));
        Steps.closeDialog();

        // <12a> is not a usable machine number, so the scan is refused.
        home = scanned(Device.tap(home.findViewById(R.id.ll_scan_code)), "<12a>");
        assertTrue(Device.screen(home), Device.screen(home).contains("Invalid QR Code"));
        // None of the refused starts in this test changed the balance.
        assertEquals(100, server.balanceOf("demo@example.com"));
    }

    /** The scanner hands back what it read, as ZXing's capture screen returns it. */
    private static Activity scanned(Activity scanner, String contents) {
        // The result must be set before finish so the screen that opened the scanner receives it.
        // The extras use ZXing's own keys.
        scanner.setResult(Activity.RESULT_OK, new Intent(Intents.Scan.ACTION)
                .putExtra(Intents.Scan.RESULT, contents).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
        scanner.finish();
        // follow and then pass(500) bring back the screen that handled the scan result.
        Device.follow();
        return Device.pass(500);
    }
}
