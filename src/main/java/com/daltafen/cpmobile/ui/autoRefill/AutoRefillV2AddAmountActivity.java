/*
 * Collects a custom whole-dollar amount for Auto-Refill and returns it to the caller as the
 * "addAmount" result extra. A "type" extra switches the screen into threshold mode. That mode
 * changes the hint text, lowers the minimum from $5 to $1 and skips one analytics event. A text
 * watcher checks each edit and sets currentMoney, and setNextButton turns that flag into the
 * enabled or disabled state of the right title text. An optional "amount" extra fills in the field
 * before the watcher is attached.
 */
package com.daltafen.cpmobile.ui.autoRefill;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.callbacks.SimpleTextWatcher;
import com.daltafen.cpmobile.ui.NewBaseAcivity;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.EdgeToEdgeHelper;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;

public class AutoRefillV2AddAmountActivity extends NewBaseAcivity {
    PhoneEditextView edInputMoney;
    TextView tvEnterHint;
    TextView tvSymbol;
    TextView tvSymbol2;
    TextView tvTipMoney;
    TextView tvTitleHint;
    /**
     * Holds the text as it was before the latest edit. beforeTextChanged captures it so that a
     * rejected edit can be rolled back.
     */
    private String lastMoney = "";
    private boolean notEmpty = false;
    /**
     * True in threshold mode, when a "type" extra was passed; it selects the $1 minimum instead of
     * $5.
     */
    private boolean isThreshold = false;

    /**
     * Whether the field holds an acceptable amount; setNextButton reads it to enable or disable
     * the right title text.
     */
    public boolean currentMoney = false;


    private String TAG = "AutoRefillV2AddAmountActivity";


    /**
     * Kept as a field so that setText can detach and reattach this same listener instance.
     */
    private EmailEditLis watcher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aurefill_addamount_v2);
        initStatusBar();
        initv();

        setTitleWithBothText("Auto-Refill", "Cancel", "Done", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // If the text contains "$", its first character is dropped, so "$20" is returned
                // as "20"; text with only digits passes through unchanged.
                String addAmount = edInputMoney.getText().toString().trim();
                if (addAmount.contains("$")) {
                    intent.putExtra("addAmount", addAmount.substring(1));
                } else {
                    intent.putExtra("addAmount", addAmount);
                }


                // Only the custom refill amount flow logs this event; threshold mode skips it.
                if (!getIntent().hasExtra("type")) {
                    AnalyticsUtil.autorefillOhterAmount(AutoRefillV2AddAmountActivity.this);
                }


                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        tv_leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtil.setAutoRefillAmountCancel(AutoRefillV2AddAmountActivity.this);
                finish();
            }
        });

        tv_leftText.setContentDescription("Cancel button");

        // Input is limited to three characters, so it tops out at 999; the watcher's over-99 check
        // covers 100 to 999.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(3);
        edInputMoney.setFilters(filters);


        // This prefill runs before the watcher is added, so it is not validated: currentMoney is
        // set true directly and the button state is refreshed.
        if (getIntent().hasExtra("amount")) {
            String from = getIntent().getStringExtra("amount");
            LogUtils.e(TAG, "get Amount: " + from);
            edInputMoney.setText(from + "");
            edInputMoney.setSelection(edInputMoney.getText().toString().trim().length());
            tvSymbol2.setVisibility(View.GONE);
            currentMoney = true;
            tvSymbol.setTextColor(getResources().getColor(R.color.col02));
            setNextButton();
        }

        // Focus is requested here and the soft keyboard is shown after a 500 ms delay; onPause
        // hides it again.
        edInputMoney.setFocusable(true);
        edInputMoney.setFocusableInTouchMode(true);
        edInputMoney.requestFocus();
        watcher = new EmailEditLis();
        edInputMoney.addTextChangedListener(watcher);
        edInputMoney.postDelayed(new Runnable() {
            @Override
            public void run() {
                NewAppUtils.showSoftKeyboard(AutoRefillV2AddAmountActivity.this, edInputMoney);
            }
        }, 500);


        // Threshold mode is set after the watcher is attached but before any user edit, so every
        // validation uses the right minimum.
        if (getIntent().hasExtra("type")) {
            isThreshold = true;
            tvTipMoney.setVisibility(View.VISIBLE);
            tvTipMoney.setText("Enter any whole dollar amount");
            tvTipMoney.setTextColor(getResources().getColor(R.color.col02));

            tvTitleHint.setText("If your balance drops below this amount,\nAuto-Refill will add funds");
        } else {
            tvTitleHint.setText("Enter a custom amount");
        }


        // Called again unconditionally so the button matches currentMoney: disabled when the field
        // starts empty, enabled after a prefill.
        setNextButton();

    }

    private void initStatusBar() {
        EdgeToEdgeHelper.applyEdgeToEdge(
                this,
                findViewById(R.id.root_container),
                findViewById(R.id.status_bar_bg),
                findViewById(R.id.content_container),
                false,
                ContextCompat.getColor(this, R.color.col04_theme)
        );
    }

    private void initv() {
        edInputMoney = (PhoneEditextView) findViewById(R.id.ed_inputMoney);
        tvTipMoney = (TextView) findViewById(R.id.tv_tipMoney);
        tvSymbol = (TextView) findViewById(R.id.tv_symbol);
        tvEnterHint = (TextView) findViewById(R.id.tv_enter_hint);
        tvTitleHint = (TextView) findViewById(R.id.tv_title_hint);
        tvSymbol2 = (TextView) findViewById(R.id.tv_symbol_2);
    }

    /**
     * Maps currentMoney onto the right title text. When true, the text is clickable with colour
     * col01 and the active description; when false, it is not clickable and uses col16 and the
     * inactive description.
     */
    private void setNextButton() {
        if (currentMoney) {
            tv_rightText.setClickable(true);
            tv_rightText.setTextColor(getResources().getColor(R.color.col01));
            tv_rightText.setContentDescription(getString(R.string.talk_myaccount_done_btn_active));
        } else {
            tv_rightText.setClickable(false);
            tv_rightText.setTextColor(getResources().getColor(R.color.col16));
            tv_rightText.setContentDescription(getString(R.string.talk_myaccount_done_btn_inactive));
        }
    }

    /**
     * Checks the amount on every edit and keeps currentMoney, the tip text and the symbol views in
     * step. It must be detached while this code rewrites the field itself.
     */
    class EmailEditLis extends SimpleTextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            super.beforeTextChanged(charSequence, i, i1, i2);
            lastMoney = charSequence.toString();
            LogUtils.e(TAG, lastMoney + "");
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
            super.onTextChanged(charSequence, start, i1, i2);
            // A cleared field makes the amount invalid and brings back the placeholder symbol;
            // threshold mode also restores its neutral hint.
            if (TextUtils.isEmpty(charSequence)) {
                currentMoney = false;
                tvSymbol.setTextColor(getResources().getColor(R.color.colb6));
                tvSymbol2.setVisibility(View.VISIBLE);

                if (getIntent().hasExtra("type")) {
                    tvTipMoney.setText("Enter any whole dollar amount");
                    tvTipMoney.setTextColor(getResources().getColor(R.color.col02));
                }

                // Rewrites the empty string through setText so that the watcher is not re-entered.
                setText("", 0);
            } else {
                edInputMoney.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Example: with lastMoney "5", typing "0" in front gives "05", which is rolled
                // back to "5" with the cursor at the start of the edit. The early return skips
                // setNextButton, so the previous button state stays.
                if (charSequence.toString().startsWith("0") || charSequence.toString().startsWith(".")) {
                    // reject a leading zero or dot by restoring the previous text
                    setText(lastMoney, start);
                    return;
                } else {
                    tvSymbol.setTextColor(getResources().getColor(R.color.col02));
                    tvSymbol2.setVisibility(View.GONE);
                    if (!"".equals(edInputMoney.getText().toString().trim())) {
                        // Ranges are checked in order: below 5 (normal mode) or below 1 (threshold
                        // mode) fails, above 99 fails, and anything else is valid. For example, 3
                        // fails in normal mode but passes in threshold mode, and 150 fails in
                        // both.
                        if (!isThreshold && Integer.parseInt(edInputMoney.getText().toString().trim()) < 5) {
                            tvTipMoney.setVisibility(View.VISIBLE);
                            tvTipMoney.setText("Minimum $5");
                            tvTipMoney.setTextColor(Color.parseColor("#f05757"));
                            currentMoney = false;


                        } else if (isThreshold && Integer.parseInt(edInputMoney.getText().toString().trim()) < 1) {
                            tvTipMoney.setVisibility(View.VISIBLE);
                            tvTipMoney.setText("Minimum $1");
                            tvTipMoney.setTextColor(Color.parseColor("#f05757"));
                            currentMoney = false;

                        } else if (Integer.parseInt(edInputMoney.getText().toString().trim()) > 99) {
                            tvTipMoney.setVisibility(View.VISIBLE);
                            tvTipMoney.setText("Amount cannot exceed $99.");
                            tvTipMoney.setTextColor(Color.parseColor("#f05757"));
                            currentMoney = false;
                        } else {
                            // For a valid amount, threshold mode keeps its neutral hint visible.
                            // Normal mode hides the tip but keeps its space, because it uses
                            // INVISIBLE rather than GONE.
                            currentMoney = true;

                            if (getIntent().hasExtra("type")) {
                                tvTipMoney.setText("Enter any whole dollar amount");
                                tvTipMoney.setTextColor(getResources().getColor(R.color.col02));
                            } else {
                                tvTipMoney.setVisibility(View.INVISIBLE);
                            }


                        }
                    }
                }
            }
            // Runs on both the empty path and the digit path to keep the right title text in step
            // with currentMoney.
            setNextButton();
        }

        /**
         * Replaces the text without firing this watcher, since the change would otherwise call
         * onTextChanged again and recurse. start has to lie within the length of s for
         * setSelection.
         */
        public void setText(String s, int start) {
            edInputMoney.removeTextChangedListener(watcher);
            edInputMoney.setText(s);
            edInputMoney.setSelection(start);
            edInputMoney.addTextChangedListener(watcher);
        }
    }


    /**
     * Hides the keyboard whenever the screen leaves the foreground, matching the delayed show in
     * onCreate.
     */
    @Override
    protected void onPause() {
        super.onPause();
        NewAppUtils.hideSoftKeyboard(AutoRefillV2AddAmountActivity.this, edInputMoney);
    }
}
