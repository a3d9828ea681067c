package com.daltafen.cpmobile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.Signature;

/**
 * Stand-in for a device's install step under Robolectric (the app's host here), which uses this
 * Test-prefixed class in place of MyApplication: the permissions a device grants at install (the
 * manifest's normal ones) are granted before the app starts, runtime ones are left to the user, and
 * the installed package carries a signing certificate (a placeholder one). Each start is a new
 * process, so Segment's process-wide clients of an earlier start are gone, and the app's own static
 * state (AppConfig's fields, ConfigManager's preferences) is as a new process has it.
 */
public class TestMyApplication extends MyApplication {
    /** AppConfig's fields as a new process has them (taken at the first start in this JVM). */
    private static java.util.Map<java.lang.reflect.Field, Object> processStart;

    private static void newProcess() throws ReflectiveOperationException {
        boolean first = processStart == null;
        if (first) processStart = new java.util.HashMap<>();
        for (java.lang.reflect.Field f : com.daltafen.cpmobile.config.AppConfig.class.getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) || java.lang.reflect.Modifier.isFinal(f.getModifiers())) continue;
            if (first) processStart.put(f, f.get(null) instanceof java.util.List ? new java.util.ArrayList<>((java.util.List<?>) f.get(null)) : f.get(null));
            else f.set(null, processStart.get(f) instanceof java.util.List ? new java.util.ArrayList<>((java.util.List<?>) processStart.get(f)) : processStart.get(f));
        }
        java.lang.reflect.Field prefs = com.daltafen.cpmobile.config.ConfigManager.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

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
            newProcess();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
