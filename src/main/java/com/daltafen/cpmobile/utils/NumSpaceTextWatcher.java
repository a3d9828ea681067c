/*
 * Rebuilds the field's text in afterTextChanged. It counts the non-space characters before the
 * cursor, then removes all spaces and puts a space before every groupSize-th character. The result
 * is written back only if it differs, with the cursor after the same character as before. The
 * UpdateConfirm is then called whether or not anything changed.
 */
package com.daltafen.cpmobile.utils;

import android.text.Editable;
import android.widget.EditText;

import com.daltafen.cpmobile.callbacks.SimpleTextWatcher;

/**
 * Groups what is typed into blocks of groupSize characters separated by a space, e.g. "1234 5678
 * 9012" for a card number with groupSize 4, keeping the cursor after the same character. After
 * every change the UpdateConfirm is told, so the screen can check the new text.
 */
public class NumSpaceTextWatcher extends SimpleTextWatcher {
    private final EditText editText;
    private final int groupSize;
    private final UpdateConfirm updateConfirm;
    /**
     * s.replace calls afterTextChanged again straight away; this flag makes that inner call return
     * at once instead of formatting twice.
     */
    private boolean isFormatting;

    public NumSpaceTextWatcher(EditText editText, int groupSize, UpdateConfirm updateConfirm) {
        this.editText = editText;
        this.groupSize = groupSize;
        this.updateConfirm = updateConfirm;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isFormatting) {
            return;
        }
        isFormatting = true;
        String text = s.toString();
        // Characters (not counting spaces) in front of the cursor, to put it back after the same one.
        int cursor = editText.getSelectionEnd();
        if (cursor < 0 || cursor > text.length()) {
            cursor = text.length();
        }
        int charsBeforeCursor = 0;
        for (int i = 0; i < cursor; i++) {
            if (text.charAt(i) != ' ') {
                charsBeforeCursor++;
            }
        }
        String plain = text.replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        int newCursor = 0;
        for (int i = 0; i < plain.length(); i++) {
            // A groupSize of 0 or less adds no spaces at all.
            if (i > 0 && groupSize > 0 && i % groupSize == 0) {
                formatted.append(' ');
            }
            formatted.append(plain.charAt(i));
            // With "12345", the cursor at the end and groupSize 4, charsBeforeCursor is 5. The
            // space goes in at i = 4 and then '5', so newCursor is 6, the end of "1234 5". With no
            // characters before the cursor, it stays 0.
            if (i + 1 == charsBeforeCursor) {
                newCursor = formatted.length();
            }
        }
        // Text that is already grouped, such as while typing inside a group, is left as it is, so
        // the cursor does not move.
        if (!formatted.toString().equals(text)) {
            s.replace(0, s.length(), formatted.toString());
            editText.setSelection(Math.min(newCursor, s.length()));
        }
        isFormatting = false;
        // Runs after the flag is cleared, so if update edits the field, that edit is formatted
        // too.
        if (updateConfirm != null) {
            updateConfirm.update();
        }
    }

    public interface UpdateConfirm {
        void update();
    }
}
