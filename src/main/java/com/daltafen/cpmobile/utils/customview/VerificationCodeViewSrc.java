/*
 * Keeps all of VerificationCodeView's behaviour and changes only the inner layout passed to its
 * protected constructor, so that layout must provide the same container_et and et views.
 */
package com.daltafen.cpmobile.utils.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.daltafen.cpmobile.R;

/**
 * The box row used for entering a location code (SRC): a VerificationCodeView on the
 * layout_identifying_code_src inner layout, styled by the same icv_* attributes.
 */
public class VerificationCodeViewSrc extends VerificationCodeView {

    public VerificationCodeViewSrc(Context context) {
        this(context, null);
    }

    public VerificationCodeViewSrc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeViewSrc(Context context, AttributeSet attrs, int defStyleAttr) {
        // The one- and two-argument constructors both chain here, so every construction path uses
        // this layout.
        super(context, attrs, defStyleAttr, R.layout.layout_identifying_code_src);
    }
}
