/*
 * Tests the service-request flow opened from the drawer, where a machine is found either by a
 * license plate typed into a dialog or by a number read from a CardReader stub in range. The
 * problem entry screen then shows the machine, and saving sends a request that the stub server
 * records in serviceRequests. ManagedDialogs is installed so that managed dialogs built in
 * onCreateDialog(int, Bundle) are shown and prepared again before each show.
 */
package com.daltafen.cpmobile.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.Steps;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.CardReader;
import stubs.Device;
import stubs.LaundryServer;
import stubs.ManagedDialogs;

/** A service request for a machine found by its license plate or by its number over Bluetooth. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ManagedDialogs.class)
public class ServiceRequestTest {
    /**
     * Kept per test so assertions can read the requests and request counts the server recorded.
     */
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
    }

    /**
     * Lets 600 ms of device time pass, taps the button that opens the input dialog and types the
     * text into its item_input_src field. It returns the activity that typeInDialog hands back,
     * which is still the request screen when a lookup fails.
     */
    private static Activity type(Activity screen, int button, String text) {
        Device.pass(600);
        Device.tap(screen.findViewById(button));
        return Steps.typeInDialog(R.id.item_input_src, text);
    }

    @Test
    public void plateFindsTheMachineAndTheProblemIsSubmitted() {
        Activity request = Steps.drawer(Steps.demoInRoom(), R.id.nav_service_request);
        assertEquals("ServiceRequestActivity", request.getClass().getSimpleName());

        Activity problem = type(request, R.id.iv_input, "MPC-002");
        assertEquals(Device.screen(problem), "ProblemEntryActivity", problem.getClass().getSimpleName());
        // The site text spans three lines: name, street, then city and postcode.
        assertEquals("Maple Court Apartments\n12 Maple Street\nCambridge, MA 02139", Steps.text(problem, R.id.site_name_textview));
        assertEquals("Washer", Steps.text(problem, R.id.machine_type_textview));

        Spinner problems = problem.findViewById(R.id.problem_spinner);
        // The label at index 1 is read back, so the ProblemCode assertion does not depend on the
        // spinner's list.
        problems.setSelection(1);
        String chosen = problems.getSelectedItem().toString();
        ((EditText) problem.findViewById(R.id.comment_edittext)).setText("Water on the floor ");
        Device.tap(problem.findViewById(R.id.save_btn));
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("Service request #1 was submitted."));

        Map<String, String> sent = server.serviceRequests.get(0);
        assertEquals("MPC-002", sent.get("LicensePlate"));
        assertEquals(chosen, sent.get("ProblemCode"));
        // The comment was typed with a trailing space, and the server receives it trimmed.
        assertEquals("Water on the floor", sent.get("Note"));
        assertEquals("demo@example.com", sent.get("Email"));
        // Confirming the submission dialog returns the user to the home screen.
        assertEquals("MainActivityV2", Device.answerDialog(DialogInterface.BUTTON_POSITIVE).getClass().getSimpleName());
    }

    @Test
    public void machineNumberIsReadFromItsReader() {
        Activity request = Steps.drawer(Steps.demoInRoom(), R.id.nav_service_request);
        // Only machine 003 at location MPC0001 is in range, and 3000 ms are allowed for the read
        // after typing "3".
        CardReader reader = CardReader.inRange(server.location("MPC0001").machine("003"));
        type(request, R.id.iv_enter, "3");
        Activity problem = Device.pass(3000);
        assertEquals(Device.screen(problem), "ProblemEntryActivity", problem.getClass().getSimpleName());
        assertTrue(reader.commands.contains("GV"));
        assertEquals("MPC-003", Steps.text(problem, R.id.machine_id_textview));
        assertEquals("Dryer", Steps.text(problem, R.id.machine_type_textview));

        ((Spinner) problem.findViewById(R.id.problem_spinner)).setSelection(1);
        ((EditText) problem.findViewById(R.id.comment_edittext)).setText("Séchoir trop bruyant");
        Device.tap(problem.findViewById(R.id.save_btn));
        // The non-ASCII note must reach the server unchanged.
        assertEquals("Séchoir trop bruyant", server.serviceRequests.get(0).get("Note"));
    }

    @Test
    public void badAndUnknownPlatesAreRefused() {
        Activity request = Steps.drawer(Steps.demoInRoom(), R.id.nav_service_request);
        // "12" is refused before any lookup, so no SearchJson request reaches the server.
        type(request, R.id.iv_input, "12");
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("Invalid License Plate"));
        assertEquals(0, server.requestCount("/Service1.svc/rest/SearchJson"));
        Device.answerDialog(DialogInterface.BUTTON_POSITIVE);

        // A well-formed but unknown plate leaves the user on the request screen, and a second one
        // shows its own number, so lookups still work after the dialog is dismissed.
        Activity after = type(request, R.id.iv_input, "ZZZ-999");
        assertEquals(request, after);
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("No machine with number ZZZ-999 was found."));
        Device.answerDialog(DialogInterface.BUTTON_POSITIVE);
        type(request, R.id.iv_input, "ZZZ-998");
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("No machine with number ZZZ-998 was found."));
    }
}
