// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here serves.
// Values come from the defaults below, replaced by what a fetch brought once it is activated; a fetch completes at once.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    /**
     * Where a fetch reads the project's published values: JVM system properties named
     * "firebase.remoteconfig.KEY" (there is no Firebase project to ask).
     */
    static final String REMOTE_PROPERTY_PREFIX = "firebase.remoteconfig.";

    /** What getString answers for a key that neither the defaults nor a fetch set. */
    static final String DEFAULT_VALUE_FOR_STRING = "";

    private static FirebaseRemoteConfig instance;

    /**
     * In-app defaults, one per key whose value a current flow depends on:
     * register_flow: anything but "phone_number" is the email registration (RegistrationV4Activity);
     * referral_program: "branch" opens FreeLaundryActivity with the Branch share link ("legacy" the web page);
     * iterable_inbox: "true" shows the Inbox entry of the side menu.
     * homereferralpromo, ReferralMenuLabel ("" keeps the app's own label) and testCrash (debug items stay
     * hidden) have no default.
     */
    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
        // These defaults are built in, whereas the real Remote Config has none until the app sets
        // them.
        defaults.put("register_flow", "email");
        defaults.put("referral_program", "branch");
        defaults.put("iterable_inbox", "true");
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Fetches the published values; they take effect only once activated. */
    public Task<Void> fetch() {
        return fetch(0);
    }

    /** The cache age does not matter here: the published values are read anew each time. */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        Map<String, String> values = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(REMOTE_PROPERTY_PREFIX)) {
                values.put(name.substring(REMOTE_PROPERTY_PREFIX.length()), System.getProperty(name));
            }
        }
        fetched = values;
        // The fetch always succeeds here, whereas the real fetch can fail, for instance when
        // throttled or offline.
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values the active ones; false when nothing was fetched since the last activation. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public Task<Boolean> fetchAndActivate() {
        fetch();
        return Tasks.forResult(activateFetched());
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? DEFAULT_VALUE_FOR_STRING : value;
    }
}
