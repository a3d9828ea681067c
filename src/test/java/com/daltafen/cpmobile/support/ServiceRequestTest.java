package com.daltafen.cpmobile.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.daltafen.cpmobile.R;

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

/** Job 31: a service request for a machine found by its license plate or by its number over Bluetooth. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ManagedDialogs.class)
public class ServiceRequestTest {
    private LaundryServer server;

    @Before
    public void setUp() {
        server = Device.freshServer();
    }

    private static Activity type(Activity screen, int button, String text) {
        Device.pass(600);
        Device.tap(screen.findViewById(button));
        ((EditText) Device.dialog().findViewById(R.id.item_input_src)).setText(text);
        return SignedIn.ok();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void plateFindsTheMachineAndTheProblemIsSubmitted() {
        Activity request = SignedIn.drawer(SignedIn.home(), R.id.nav_service_request);
        assertEquals("ServiceRequestActivity", request.getClass().getSimpleName());

        Activity problem = type(request, R.id.iv_input, "MPC-002");
        assertEquals(Device.screen(problem), "ProblemEntryActivity", problem.getClass().getSimpleName());
        assertEquals("Maple Court Apartments\n12 Maple Street\nCambridge, MA 02139", text(problem, R.id.site_name_textview));
        assertEquals("Washer", text(problem, R.id.machine_type_textview));

        Spinner problems = problem.findViewById(R.id.problem_spinner);
        problems.setSelection(1);
        String chosen = problems.getSelectedItem().toString();
        ((EditText) problem.findViewById(R.id.comment_edittext)).setText("Water on the floor ");
        Device.tap(problem.findViewById(R.id.save_btn));
        assertTrue(SignedIn.dialogText(), SignedIn.dialogText().contains("Service request #1 was submitted."));

        Map<String, String> sent = server.serviceRequests.get(0);
        assertEquals("MPC-002", sent.get("LicensePlate"));
        assertEquals(chosen, sent.get("ProblemCode"));
        assertEquals("Water on the floor", sent.get("Note"));
        assertEquals("demo@example.com", sent.get("Email"));
        assertEquals("MainActivityV2", SignedIn.ok().getClass().getSimpleName());
    }

    @Test
    public void machineNumberIsReadFromItsReader() {
        Activity request = SignedIn.drawer(SignedIn.home(), R.id.nav_service_request);
        CardReader reader = CardReader.inRange(server.location("MPC0001").machine("003"));
        type(request, R.id.iv_enter, "3");
        Activity problem = Device.pass(3000);
        assertEquals(Device.screen(problem), "ProblemEntryActivity", problem.getClass().getSimpleName());
        assertTrue(reader.commands.contains("GV"));
        assertEquals("MPC-003", text(problem, R.id.machine_id_textview));
        assertEquals("Dryer", text(problem, R.id.machine_type_textview));
    }

    @Test
    public void badAndUnknownPlatesAreRefused() {
        Activity request = SignedIn.drawer(SignedIn.home(), R.id.nav_service_request);
        type(request, R.id.iv_input, "12");
        assertTrue(SignedIn.dialogText(), SignedIn.dialogText().contains("Invalid License Plate"));
        assertEquals(0, server.requestCount("/Service1.svc/rest/SearchJson"));
        SignedIn.ok();

        Activity after = type(request, R.id.iv_input, "ZZZ-999");
        assertEquals(request, after);
        assertTrue(SignedIn.dialogText(), SignedIn.dialogText().contains("No machine with number ZZZ-999 was found."));
    }
}
