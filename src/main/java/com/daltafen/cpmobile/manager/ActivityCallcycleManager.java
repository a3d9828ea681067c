/*
 * Keeps one process-wide record of every live Activity and the last lifecycle callback seen for
 * it, fed by callbacks registered on the Application. After registerActivityLifecycleCallbacks,
 * each create, start, resume, pause or stop overwrites the activity's entry, and destroy removes
 * it. Save-instance-state changes nothing. killAllActivities finishes every recorded activity and
 * empties the map. getActivityMap returns the map itself, so callers see its live contents.
 */
package com.daltafen.cpmobile.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;

public class ActivityCallcycleManager {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private volatile static ActivityCallcycleManager instance;

    /**
     * Remembered so that unregisterActivityLifecycleCallbacks removes the callbacks from the same
     * Application they were added to.
     */
    private Application mApplication;

    /**
     * The key is the Activity and the value is one of the ActivityState strings. An activity
     * appears at most once, and a later callback replaces its earlier state.
     */
    private HashMap<Activity, String> mActivityMap = new HashMap<>();
    /**
     * A single callbacks object, so register and unregister pass the identical instance.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks();

    public static ActivityCallcycleManager getInstance() {
        // The first, unsynchronized check skips locking once the instance exists. The second
        // check, inside the lock, stops two threads that both saw null from each creating an
        // instance.
        if (instance == null) {
            synchronized (ActivityCallcycleManager.class) {
                if (instance == null) {
                    instance = new ActivityCallcycleManager();
                }
            }
        }

        return instance;
    }

    public HashMap<Activity, String> getActivityMap() {
        return mActivityMap;
    }

    private ActivityCallcycleManager() {
    }

    public void registerActivityLifecycleCallbacks(Application application) {
        // Stored even when null, so a null argument also makes a later unregister do nothing.
        this.mApplication = application;

        if (mApplication == null) {
            return;
        }

        mApplication.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    public void unregisterActivityLifecycleCallbacks() {
        if (mApplication == null) {
            return;
        }

        mApplication.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * Activities are finished in HashMap iteration order, which follows no particular sequence.
     */
    public void killAllActivities() {
        if (mActivityMap.isEmpty()) {
            return;
        }

        Iterator<Activity> iter = mActivityMap.keySet().iterator();
        while (iter.hasNext()) {
            Activity activity = iter.next();
            activity.finish();
            // Removing through the iterator avoids a ConcurrentModificationException. Entries
            // leave the map here, so the later onActivityDestroyed finds no key.
            iter.remove();
        }
    }

    /**
     * Values stored in the map; only the last state reached is kept. For example, an activity that
     * was resumed and then paused maps to "onPaused".
     */
    interface ActivityState {
        String onCreated = "onCreated";
        String onStarted = "onStarted";
        String onResumed = "onResumed";
        String onPaused = "onPaused";
        String onStopped = "onStopped";
    }

    private class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivityMap.put(activity, ActivityState.onCreated);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mActivityMap.put(activity, ActivityState.onStarted);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mActivityMap.put(activity, ActivityState.onResumed);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            mActivityMap.put(activity, ActivityState.onPaused);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mActivityMap.put(activity, ActivityState.onStopped);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Because of the containsKey check, a destroy for an activity that is not in the map,
            // for example one already removed by killAllActivities, changes nothing.
            if (mActivityMap.containsKey(activity)) {
                mActivityMap.remove(activity);
            }
        }
    }
}
