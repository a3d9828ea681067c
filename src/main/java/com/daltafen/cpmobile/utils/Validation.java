/*
 * Rejects null or empty input first, then requires the whole string, not just part of it, to match
 * Android's built-in Patterns.EMAIL_ADDRESS matcher.
 */
package com.daltafen.cpmobile.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Input checks.
 */
public class Validation {

    /**
     * True for a non-empty address in the usual name@domain form, e.g. "user@example.com".
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
