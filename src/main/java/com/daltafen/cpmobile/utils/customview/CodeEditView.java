/*
 * Builds, in code, a centred row of borderNum TextView boxes and lays a transparent EditText over
 * exactly the same bounds, so taps and keystrokes reach the EditText while the boxes only display.
 * A length filter caps the EditText at borderNum characters. Its text watcher repaints every box
 * from the whole text on each change, swapping between the before and after border drawables. It
 * then forwards the text to the listener and reports completion when the length reaches borderNum.
 * Attributes are read once in the constructor and have no setters, so they cannot change after the
 * boxes are built.
 */
package com.daltafen.cpmobile.utils.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.callbacks.SimpleTextWatcher;
import com.daltafen.cpmobile.utils.Utils;

/**
 * A row of boxes for an SMS code. Typing goes into one transparent EditText laid over the row;
 * each box shows one character. Every change is reported through afterTextChanged, and input is
 * reported once all boxes are filled.
 */
public class CodeEditView extends RelativeLayout {

    /**
     * Both the number of boxes and the maximum input length; defaults to 4.
     */
    private int borderNum;
    /**
     * Gap in pixels placed before every box except the first.
     */
    private int borderMargin;
    private int borderSizeWidth;
    private int borderSizeHeight;
    private int textColor;
    /**
     * Already in pixels, so the boxes apply it with COMPLEX_UNIT_PX rather than scaling it again.
     */
    private int textSize;

    /**
     * Box i always shows character i of the EditText's text, or nothing past its end.
     */
    private TextView[] boxes;
    private EditText editText;
    /**
     * May be null; changes then only repaint the boxes.
     */
    private inputEndListener callBack;

    public CodeEditView(Context context) {
        this(context, null);
    }

    public CodeEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each value below falls back to its given default when the attribute is absent. The array
        // must be recycled once every value has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CodeEditView);
        borderNum = a.getInteger(R.styleable.CodeEditView_borderNum, 4);
        borderMargin = a.getDimensionPixelSize(R.styleable.CodeEditView_borderMargin, Utils.dip2px(context, 10));
        borderSizeWidth = a.getDimensionPixelSize(R.styleable.CodeEditView_borderSizeWidth, Utils.dip2px(context, 45));
        borderSizeHeight = a.getDimensionPixelSize(R.styleable.CodeEditView_borderSizeHeight, Utils.dip2px(context, 45));
        textColor = a.getColor(R.styleable.CodeEditView_textColor, Color.BLACK);
        textSize = a.getDimensionPixelSize(R.styleable.CodeEditView_textSize, Utils.dip2px(context, 20));
        a.recycle();
        initViews(context);
    }

    private void initViews(Context context) {
        LinearLayout boxContainer = new LinearLayout(context);
        // The generated id gives the EditText's RelativeLayout ALIGN rules below something to
        // refer to.
        boxContainer.setId(generateViewId());
        boxContainer.setOrientation(LinearLayout.HORIZONTAL);
        boxes = new TextView[borderNum];
        for (int i = 0; i < borderNum; i++) {
            TextView box = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(borderSizeWidth, borderSizeHeight);
            // Only boxes after the first get a margin, so the row is borderNum*width +
            // (borderNum-1)*margin wide; for example, 4 boxes of 45dp with 10dp gaps give 210dp.
            if (i > 0) {
                lp.leftMargin = borderMargin;
            }
            box.setLayoutParams(lp);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(textColor);
            box.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            box.setBackgroundResource(R.drawable.shape_border_before);
            boxes[i] = box;
            boxContainer.addView(box);
        }
        LayoutParams containerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerLp.addRule(CENTER_IN_PARENT);
        addView(boxContainer, containerLp);

        // The EditText covers the row exactly, so a tap on any box focuses it.
        editText = new EditText(context);
        editText.setBackground(null);
        // The typed characters stay invisible, so only the boxes show them. Disabling long click
        // keeps the selection popup from appearing over the row.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setLongClickable(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Characters beyond borderNum are dropped before the watcher sees them, so
        // content.length() never exceeds borderNum.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(borderNum)});
        // The 0x0 size is replaced by the four ALIGN rules, which take the container's edges.
        LayoutParams editLp = new LayoutParams(0, 0);
        editLp.addRule(ALIGN_LEFT, boxContainer.getId());
        editLp.addRule(ALIGN_RIGHT, boxContainer.getId());
        editLp.addRule(ALIGN_TOP, boxContainer.getId());
        editLp.addRule(ALIGN_BOTTOM, boxContainer.getId());
        addView(editText, editLp);
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Every box is repainted from the whole text, so deletions and clearText also
                // reset the trailing boxes. For example, "12" with 4 boxes fills boxes 0 and 1
                // with the after border and empties boxes 2 and 3 back to the before border.
                for (int i = 0; i < borderNum; i++) {
                    if (i < content.length()) {
                        boxes[i].setText(String.valueOf(content.charAt(i)));
                        boxes[i].setBackgroundResource(R.drawable.shape_border_after);
                    } else {
                        boxes[i].setText("");
                        boxes[i].setBackgroundResource(R.drawable.shape_border_before);
                    }
                }
                if (callBack != null) {
                    callBack.afterTextChanged(content);
                    // afterTextChanged always comes first. input fires on every change that leaves
                    // the text at full length, not only the first such change.
                    if (content.length() == borderNum) {
                        callBack.input(content);
                    }
                }
            }
        });
    }

    public void setOnInputEndCallBack(inputEndListener callBack) {
        this.callBack = callBack;
    }

    public String getInputContent() {
        return editText.getText().toString();
    }

    public void clearText() {
        // Goes through the watcher, so all boxes reset and the listener gets afterTextChanged with
        // an empty string.
        editText.setText("");
    }

    /**
     * Focuses the input and asks for the soft keyboard.
     */
    public void getEditFocus() {
        // Focusability is turned on before requestFocus, because a view that cannot take focus
        // ignores the request.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without marking the request as one the user made
        // explicitly.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public interface inputEndListener {
        /**
         * Called with the whole code once every box is filled.
         */
        void input(String content);

        /**
         * Called with the current text after every change.
         */
        void afterTextChanged(String content);
    }
}
