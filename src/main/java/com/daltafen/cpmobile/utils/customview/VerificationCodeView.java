/*
 * Inflates an inner layout into itself, then makes that layout's EditText an invisible input and
 * builds mEtNumber TextView boxes inside its LinearLayout. Styling attributes are read once in the
 * constructor, and drawables that are not set fall back to bundled shapes. The text watcher calls
 * showContent, so each box shows its character and only the box at the current length gets the
 * focus background. setEtNumber rebuilds the boxes and cuts any longer existing text, so the text
 * never exceeds the box count. Subclasses pick the inner layout through the protected constructor.
 */
package com.daltafen.cpmobile.utils.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.callbacks.SimpleTextWatcher;
import com.daltafen.cpmobile.utils.Utils;

/**
 * A fixed number of character boxes (a phone number or a code). The layout
 * layout_identifying_code holds the box row (container_et) and the EditText (et) that takes the
 * typing; each box mirrors one character of it. Styled by the icv_* attributes.
 */
public class VerificationCodeView extends RelativeLayout {

    private LinearLayout containerEt;
    private EditText et;
    /**
     * After initUI its length always equals mEtNumber.
     */
    private TextView[] mTextViews;

    private int mEtNumber;
    private int mEtWidth;
    /**
     * Drawn between boxes with SHOW_DIVIDER_MIDDLE; it is the only spacing between them.
     */
    private Drawable mEtDividerDrawable;
    private int mEtTextSize;
    private int mEtTextColor;
    /**
     * Template only, never set on a view itself; showContent gives each box its own copy.
     */
    private Drawable mEtBackgroundDrawableFocus;
    private Drawable mEtBackgroundDrawableNormal;
    private int mEtInputType;
    /**
     * When true, the boxes mask their characters even if mEtInputType is a plain type.
     */
    private boolean mEtPwd;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.layout.layout_identifying_code);
    }

    /**
     * @param layoutRes the inner layout; it must have a LinearLayout container_et and an EditText et
     */
    protected VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr, int layoutRes) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view makes container_et and et children here, so this must run before
        // the findViewById calls below.
        inflate(context, layoutRes, this);
        containerEt = findViewById(R.id.container_et);
        et = findViewById(R.id.et);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeView, defStyleAttr, 0);
        mEtNumber = typedArray.getInteger(R.styleable.VerificationCodeView_icv_et_number, 4);
        mEtWidth = typedArray.getDimensionPixelSize(R.styleable.VerificationCodeView_icv_et_width, Utils.dip2px(context, 42));
        mEtDividerDrawable = typedArray.getDrawable(R.styleable.VerificationCodeView_icv_et_divider_drawable);
        mEtTextSize = typedArray.getDimensionPixelSize(R.styleable.VerificationCodeView_icv_et_text_size, Utils.dip2px(context, 16));
        mEtTextColor = typedArray.getColor(R.styleable.VerificationCodeView_icv_et_text_color, Color.BLACK);
        mEtBackgroundDrawableFocus = typedArray.getDrawable(R.styleable.VerificationCodeView_icv_et_bg_focus);
        mEtBackgroundDrawableNormal = typedArray.getDrawable(R.styleable.VerificationCodeView_icv_et_bg_normal);
        // 0 number, 1 numberPassword, 2 text, 3 textPassword
        mEtInputType = typedArray.getInt(R.styleable.VerificationCodeView_icv_et_input_type, 0);
        mEtPwd = typedArray.getBoolean(R.styleable.VerificationCodeView_icv_et_pwd, false);
        typedArray.recycle();

        // A null drawable means the attribute was not set, and the bundled shape is used instead.
        if (mEtDividerDrawable == null) {
            mEtDividerDrawable = context.getResources().getDrawable(R.drawable.shape_divider_identifying, context.getTheme());
        }
        if (mEtBackgroundDrawableFocus == null) {
            mEtBackgroundDrawableFocus = context.getResources().getDrawable(R.drawable.shape_icv_et_bg_focus, context.getTheme());
        }
        if (mEtBackgroundDrawableNormal == null) {
            mEtBackgroundDrawableNormal = context.getResources().getDrawable(R.drawable.shape_icv_et_bg_normal, context.getTheme());
        }

        // The EditText stays in place but shows nothing itself; the boxes carry all the visible
        // text.
        et.setCursorVisible(false);
        et.setTextColor(Color.TRANSPARENT);
        et.setBackground(null);
        et.setLongClickable(false);
        // Any value other than 1 to 3, including the default 0, gives plain number input.
        switch (mEtInputType) {
            case 1:
                et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case 2:
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 3:
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            default:
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
        et.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                showContent(s.toString());
            }
        });
        // Runs last, because building the boxes needs every field above and the watcher already
        // attached.
        initUI();
    }

    /**
     * Builds the boxes for the current number and limits the input to that many characters.
     */
    private void initUI() {
        // Clears the old boxes, and anything the inflated layout put in the container, so a
        // rebuild from setEtNumber does not add a second row.
        containerEt.removeAllViews();
        containerEt.setOrientation(LinearLayout.HORIZONTAL);
        containerEt.setDividerDrawable(mEtDividerDrawable);
        containerEt.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        mTextViews = new TextView[mEtNumber];
        for (int i = 0; i < mEtNumber; i++) {
            TextView textView = new TextView(getContext());
            // The width is fixed per box and the height follows the container.
            textView.setLayoutParams(new LinearLayout.LayoutParams(mEtWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEtTextSize);
            textView.setTextColor(mEtTextColor);
            // The boxes are left out of the accessibility tree.
            textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            if (mEtPwd) {
                textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            mTextViews[i] = textView;
            containerEt.addView(textView);
        }
        // For example, lowering the count from 6 to 4 with "123456" entered leaves "1234". That
        // setText goes through the watcher, which repaints the new boxes.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mEtNumber)});
        String current = et.getText().toString();
        if (current.length() > mEtNumber) {
            et.setText(current.substring(0, mEtNumber));
        } else {
            // The new boxes start blank, so without this call they would show nothing until the
            // next keystroke.
            showContent(current);
        }
    }

    private void showContent(String content) {
        // For 4 boxes and "12": boxes 0 and 1 show 1 and 2, box 2 gets the focus background and
        // box 3 the normal one. When the text is full, no index equals its length, so no box looks
        // focused. Each box gets its own mutated copy, because one Drawable shared as the
        // background of several views would share bounds and state.
        for (int i = 0; i < mTextViews.length; i++) {
            mTextViews[i].setText(i < content.length() ? String.valueOf(content.charAt(i)) : "");
            // The box the next character goes into is drawn as focused.
            mTextViews[i].setBackground((i == content.length() ? mEtBackgroundDrawableFocus : mEtBackgroundDrawableNormal)
                    .getConstantState().newDrawable().mutate());
        }
    }

    /**
     * Can be called at any time after construction. Existing text longer than the new count is cut
     * to fit.
     */
    public void setEtNumber(int etNumber) {
        this.mEtNumber = etNumber;
        initUI();
    }

    public String getInputContent() {
        return et.getText().toString();
    }
}
