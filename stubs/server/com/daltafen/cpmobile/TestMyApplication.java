package com.daltafen.cpmobile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.Signature;

/**
 * Stand-in for a device's install step under Robolectric (the app's host here), which uses this
 * Test-prefixed class in place of MyApplication: the permissions a device grants at install (the
 * manifest's normal ones) are granted before the app starts, runtime ones are left to the user, and
 * the installed package carries a signing certificate (a placeholder one) and came from the app store. Each start is a new
 * process, so Segment's process-wide clients of an earlier start are gone, and the app's own static
 * state (AppConfig's fields, ConfigManager's preferences) is as a new process has it.
 */
public class TestMyApplication extends MyApplication {
    /** AppConfig's fields, and the static fields of the screens that keep state in them (home's room code, the
     *  running cycles), as a new process has them (taken at the first start in this JVM). */
    private static java.util.Map<java.lang.reflect.Field, Object> processStart;

    private static Object copy(Object v) {
        if (v instanceof java.util.List) return new java.util.ArrayList<>((java.util.List<?>) v);
        if (v instanceof java.util.Map) return new java.util.LinkedHashMap<>((java.util.Map<?, ?>) v);
        return v;
    }

    private static void newProcess() throws ReflectiveOperationException {
        boolean first = processStart == null;
        if (first) processStart = new java.util.HashMap<>();
        for (Class<?> c : new Class<?>[] {com.daltafen.cpmobile.config.AppConfig.class,
                com.daltafen.cpmobile.ui.CountDownActivity.class, com.daltafen.cpmobile.ui.MainActivityV2.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) || java.lang.reflect.Modifier.isFinal(f.getModifiers())) continue;
                f.setAccessible(true);
                if (first) processStart.put(f, copy(f.get(null)));
                else f.set(null, copy(processStart.get(f)));
            }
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
        getPackageManager().setInstallerPackageName(getPackageName(), "com.android.vending");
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
