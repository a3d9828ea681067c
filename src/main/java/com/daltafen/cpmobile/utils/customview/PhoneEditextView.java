/*
 * Adds no behaviour to AppCompatEditText. Its three constructors only pass their arguments to the
 * matching super constructors, so it acts as a themed EditText that layouts can declare under its
 * own class name.
 */
package com.daltafen.cpmobile.utils.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text field the screens show in place of their plain EditText while TalkBack is on (phone,
 * email, password, amount and ZIP inputs). It is an EditText, so the screens alias it with their
 * plain fields and use it through the EditText API only.
 */
public class PhoneEditextView extends AppCompatEditText {

    public PhoneEditextView(Context context) {
        super(context);
    }

    public PhoneEditextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneEditextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
