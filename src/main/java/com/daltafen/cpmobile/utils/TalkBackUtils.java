/*
 * Asks the AccessibilityManager whether accessibility is on with touch exploration; a null context
 * or a missing service counts as off.
 */
package com.daltafen.cpmobile.utils;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/**
 * Tells whether a screen reader such as TalkBack is on, so screens can switch to the input fields
 * made for it.
 */
public class TalkBackUtils {

    /**
     * True when accessibility is on with touch exploration, which is what TalkBack turns on.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        if (context == null) {
            return false;
        }
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // isEnabled alone is true for any accessibility service; requiring touch exploration as
        // well limits it to screen readers that explore by touch.
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }
}
