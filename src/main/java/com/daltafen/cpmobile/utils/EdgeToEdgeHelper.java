/*
 * Puts an Activity's window into edge-to-edge mode and keeps two views matched to the system bars
 * as their sizes change. It first styles the status bar. It then installs an insets listener on
 * rootView that resizes statusBarView and pads contentView on every dispatch, and finally requests
 * a first dispatch.
 */
package com.daltafen.cpmobile.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Draws the screen behind the system bars. The status bar area is covered by statusBarView, sized
 * to the status bar height and painted statusBarColor; contentView keeps its own padding plus the
 * navigation bar or keyboard, whichever is taller, at the bottom and the bars at the sides.
 */
public class EdgeToEdgeHelper {

    /**
     * @param isLightBackground true when the colour behind the status bar is light, so its icons are
     *                          drawn dark
     */
    public static void applyEdgeToEdge(Activity activity, View rootView, final View statusBarView, final View contentView,
                                       boolean isLightBackground, int statusBarColor) {
        Window window = activity.getWindow();
        // false lets the layout draw behind the bars, so the listener below has to make room for
        // them itself.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (controller != null) {
            controller.setAppearanceLightStatusBars(isLightBackground);
        }
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(statusBarColor);
        }
        // Without rootView no listener is installed, so only the window styling and the status bar
        // colour apply.
        if (rootView == null) {
            return;
        }
        // The layout's padding is captured once, before any insets arrive. Repeated dispatches
        // therefore add the bar sizes to the same base instead of piling up.
        final int paddingLeft = contentView == null ? 0 : contentView.getPaddingLeft();
        final int paddingTop = contentView == null ? 0 : contentView.getPaddingTop();
        final int paddingRight = contentView == null ? 0 : contentView.getPaddingRight();
        final int paddingBottom = contentView == null ? 0 : contentView.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
                if (statusBarView != null) {
                    ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
                    if (lp != null) {
                        lp.height = bars.top;
                        statusBarView.setLayoutParams(lp);
                    }
                }
                if (contentView != null) {
                    // Top padding is left as it was because statusBarView already takes the status
                    // bar height. Example: a 48 px navigation bar with an 800 px keyboard open
                    // adds 800 at the bottom; when the keyboard closes, ime.bottom is 0 and 48 is
                    // added instead.
                    contentView.setPadding(paddingLeft + bars.left, paddingTop, paddingRight + bars.right,
                            paddingBottom + Math.max(bars.bottom, ime.bottom));
                }
                // CONSUMED stops these insets from reaching rootView's children, so nested views
                // do not pad for the bars a second time.
                return WindowInsetsCompat.CONSUMED;
            }
        });
        // Requests a dispatch so the sizes apply on first layout, not only on the next insets
        // change.
        ViewCompat.requestApplyInsets(rootView);
    }
}
