/*
 * Launches the app on a fresh server with location granted or refused and prints its landing
 * screen.
 */
package stubs;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app under Robolectric from its launcher, as a user on a fresh
 * install with the local server replacement running, and prints where it lands. With
 * -Dlocation=refused the user refuses the location permission that the splash screen asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() {
        Device.freshServer();
        boolean refused = "refused".equals(System.getProperty("location"));
        if (refused) Device.userAllowsBluetoothOnly();
        else Device.userAllowsLocationAndBluetooth();
        Activity activity = Device.launch();
        if (refused) activity = Device.answerPermissionRequest(false);
        else activity = Device.pass(6000);
        System.out.println("\n=== landed on: " + (activity == null ? "(no activity: the app closed)" : Device.screen(activity)) + "\n");
    }
}
