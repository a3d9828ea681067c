// Stand-in for the Iterable SDK (com.iterable:iterableapi), which no registry here serves.
// Keeps the configuration and the in-app manager; there is no Iterable project or push service to reach.
package com.iterable.iterableapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class IterableApi {
    static volatile IterableApi sharedInstance = new IterableApi();

    private Context applicationContext;
    private String apiKey;
    private IterableConfig config;
    private IterableInAppManager inAppManager;
    private String email;
    private String authToken;
    /** The resumed activity, where in-app messages are shown (Iterable's activity monitor). */
    private WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    IterableApi() {
    }

    public static IterableApi getInstance() {
        return sharedInstance;
    }

    public static void initialize(Context context, String apiKey, IterableConfig config) {
        IterableApi api = sharedInstance;
        api.applicationContext = context.getApplicationContext();
        api.apiKey = apiKey;
        api.config = config != null ? config : new IterableConfig.Builder().build();
        api.inAppManager = new IterableInAppManager(api, api.config.inAppHandler);
        if (api.applicationContext instanceof Application) {
            ((Application) api.applicationContext).registerActivityLifecycleCallbacks(api.new ActivityMonitor());
        }
    }

    public IterableInAppManager getInAppManager() {
        if (inAppManager == null) {
            throw new RuntimeException("IterableApi must be initialized before calling getInAppManager(). "
                    + "Make sure you call IterableApi#initialize() in Application#onCreate");
        }
        return inAppManager;
    }

    /**
     * Identifies the user by e-mail, with the JWT the app's server issued for it. Messages held for
     * another user are dropped.
     */
    public void setEmail(String email, String authToken) {
        if (inAppManager != null && this.email != null && !this.email.equals(email)) {
            inAppManager.syncMessages(new ArrayList<IterableInAppMessage>());
        }
        // Only drops the old messages, whereas the real SDK would also sync in-app messages from
        // Iterable and, with auto push registration on, register for push.
        this.email = email;
        this.authToken = authToken;
    }

    /** Push tokens come from Firebase Messaging, which the app does not have: there is no token to register. */
    public void registerForPush() {
    }

    Activity getResumedActivity() {
        return resumedActivity.get();
    }

    private class ActivityMonitor implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            // Only the resumed activity is tracked. The real SDK also calls the in-app manager's
            // onSwitchToForeground when the app comes to the front, which this monitor never does.
            resumedActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumedActivity.get() == activity) {
                resumedActivity = new WeakReference<>(null);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
