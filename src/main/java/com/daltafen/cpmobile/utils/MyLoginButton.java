/*
 * Facebook LoginButton that, after normal measuring, replaces its measured size with the size part
 * of the parent's measure specs.
 */
package com.daltafen.cpmobile.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.login.widget.LoginButton;

public class MyLoginButton extends LoginButton {
    public MyLoginButton(Context context) {
        super(context);
    }

    public MyLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The raw spec ints are passed straight through, so the measured width and height become
        // whatever the parent offered, discarding the button's own measurement.
        setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
    }
}
