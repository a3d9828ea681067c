/*
 * Wraps ContextCompat.checkSelfPermission and ActivityCompat.requestPermissions for the Bluetooth
 * and location checks. It also builds the dialog for permissions the system will no longer ask
 * for. The check methods ask only for what is missing and do not wait for the answer.
 * showSettingsWithoutPermission picks its text from the permission name and can open the app's
 * page in system Settings.
 */
package com.daltafen.cpmobile.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for Bluetooth scanning, location and the camera. The check methods return
 * true when everything is granted; otherwise they ask for what is missing and return false, and the
 * answer arrives in the activity's onRequestPermissionsResult with the given request code.
 */
public class PermissionHelper {

    /**
     * From Android 12 scanning and connecting need BLUETOOTH_SCAN and BLUETOOTH_CONNECT; before
     * that the install-time Bluetooth permissions are enough.
     */
    public static boolean checkAndRequestBluetoothPermissions(Activity activity, int requestCode) {
        // S is API 31; on API 30 or lower this returns true without checking anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        List<String> missing = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.BLUETOOTH_SCAN);
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Only the missing permissions are asked for: if SCAN is granted and CONNECT is not, the
        // prompt and its result hold CONNECT alone.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    public static boolean checkLocation(Activity activity, int requestCode) {
        // Only fine location counts here, so a user who granted only coarse location is still
        // asked.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Returns false at once. Any grant arrives later in onRequestPermissionsResult, so the
        // caller has to continue its work from there.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
        return false;
    }

    /**
     * For a permission the system will no longer ask for: explains why it is needed and offers
     * the app's settings page, where it can be granted.
     */
    public static void showSettingsWithoutPermission(final Activity activity, String permission) {
        // Showing a dialog on a finishing activity can throw WindowManager.BadTokenException, so
        // nothing is shown then.
        if (activity.isFinishing()) {
            return;
        }
        String message;
        // The two location permissions share one message, as do the two Bluetooth ones. Any other
        // name, including null, gets the general text.
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            message = "Location permission is needed to find laundry machines nearby. Please allow it in Settings.";
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            message = "Camera permission is needed to scan the machine code. Please allow it in Settings.";
        } else if (Manifest.permission.BLUETOOTH_SCAN.equals(permission) || Manifest.permission.BLUETOOTH_CONNECT.equals(permission)) {
            message = "Nearby devices permission is needed to connect to laundry machines. Please allow it in Settings.";
        } else {
            message = "This permission is needed for this feature. Please allow it in Settings.";
        }
        new AlertDialog.Builder(activity)
                .setTitle("Permission required")
                .setMessage(message)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package:" URI with this app's package name opens the app's details
                        // page. No result comes back, so the new state is seen only at the next
                        // check.
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
