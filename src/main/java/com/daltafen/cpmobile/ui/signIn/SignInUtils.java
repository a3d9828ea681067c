/*
 * Static helpers for EditText input: one normalizes a phone number and one reports whether any
 * field is blank.
 */
package com.daltafen.cpmobile.ui.signIn;

import android.text.TextUtils;
import android.widget.EditText;

public class SignInUtils {
    public static String getPhoneNum(EditText editText) {
        String value = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(value)) {
            // Example: "(12) 3-4" becomes "1234".
            value = value.replace("-", "")
                    .replace("(", "").replace(")", "")
                    .replace(" ", "");
        }
        return value;
    }

    /**
     * Returns true at the first field that is blank after trimming; with no arguments it returns
     * false.
     */
    public static boolean isEmptyEdit(EditText... editTextArr) {
        for (EditText editText: editTextArr) {
            String value = editText.getText().toString().trim();
            if (TextUtils.isEmpty(value))
                return true;
        }
        return false;
    }
}
