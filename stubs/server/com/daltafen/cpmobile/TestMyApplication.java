package com.daltafen.cpmobile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.Signature;

/**
 * Stand-in for a device's install step under Robolectric (the app's host here), which uses this
 * Test-prefixed class in place of MyApplication: the permissions a device grants at install (the
 * manifest's normal ones) are granted before the app starts, runtime ones are left to the user, and
 * the installed package carries a signing certificate (a placeholder one). Each start is a new
 * process, so Segment's process-wide clients of an earlier start are gone.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.VIBRATE);
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] {new Signature("3082010a0282010100")};
        try {
            java.lang.reflect.Field instances = com.segment.analytics.Analytics.class.getDeclaredField("INSTANCES");
            instances.setAccessible(true);
            ((java.util.Collection<?>) instances.get(null)).clear();
            java.lang.reflect.Field singleton = com.segment.analytics.Analytics.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
