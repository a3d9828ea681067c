/*
 * Static helpers with two kinds of shared state: a preferences file that holds the install id, and
 * lastClickTime for the double-tap filter. Both synchronized methods lock on the class, so
 * creating the id the first time and checking for a double tap never race with themselves or each
 * other.
 */
package com.daltafen.cpmobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.UUID;

/**
 * Small app-wide helpers: the install's unique id, the soft keyboard, and a double-tap filter.
 */
public class NewAppUtils {
    /**
     * Used both as the name of the preferences file and as the key inside it.
     */
    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
    private static final long MIN_CLICK_INTERVAL = 500;
    /**
     * Starts at 0, so the first call is never a double tap, because the current time is far more
     * than 500 ms past 0.
     */
    private static long lastClickTime;

    /**
     * A random id made on first use and kept in the app's preferences, so it stays the same until
     * the app's data is cleared.
     */
    public static synchronized String getUniqueID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE);
        String uniqueID = prefs.getString(PREF_UNIQUE_ID, null);
        if (uniqueID == null) {
            uniqueID = UUID.randomUUID().toString();
            // apply updates the in-memory preferences at once, so a later call in the same process
            // finds the id even before it reaches disk.
            prefs.edit().putString(PREF_UNIQUE_ID, uniqueID).apply();
        }
        return uniqueID;
    }

    /**
     * Some callers pass a title view their screen never sets up (RegistrationV4Activity's and
     * LoginBaseActivty's legal links pass tv_textTitle): with no view there is no window to hide from.
     */
    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Context context, EditText editText) {
        // showSoftInput acts on the focused view, so the field is made focusable and given focus
        // first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * True when called again within half a second of the last call that returned false, i.e. for
     * the second tap of a double tap.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // If the last accepted tap was at 1000 ms, a call at 1300 returns true and leaves
        // lastClickTime alone, while one at 1600 returns false and sets it to 1600.
        if (time - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
