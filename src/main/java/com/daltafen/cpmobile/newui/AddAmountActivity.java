/*
 * Screen where the user types a custom dollar amount; the Done action returns it to the caller
 * with result code 120 in an "addAmount" extra. A text watcher reverts any edit that breaks the
 * amount format, then checks the value against the 5 to 99 range and stores the outcome in
 * currentMoney. setNextButton turns that flag into the enabled or disabled state of the Done text.
 * An optional "amount" extra pre-fills the field. The soft keyboard is shown after a delay and
 * hidden on pause.
 */
package com.daltafen.cpmobile.newui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.callbacks.SimpleTextWatcher;
import com.daltafen.cpmobile.utils.AnalyticsUtil;
import com.daltafen.cpmobile.utils.NewAppUtils;
import com.daltafen.cpmobile.utils.customview.ultraviewpager.PhoneEditextView;

import java.text.DecimalFormat;

public class AddAmountActivity extends NewBaseAcivity {

    @BindView(R.id.tv_tipMoney)
    TextView tvTipMoney;
    @BindView(R.id.ed_inputMoney)
    PhoneEditextView edInputMoney;
    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    @BindView(R.id.tv_symbol_2)
    TextView tvSymbol2;

    /**
     * True only after the field holds a value from 5 to 99. It decides whether Done is clickable.
     */
    public boolean currentMoney = false;
    /**
     * The text as it was just before the current edit, used to undo an edit that breaks the
     * format.
     */
    private String lastMoney = "";
    /**
     * Held in a field so that setText can detach and reattach the same watcher object.
     */
    private EmailEditLis watcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_amount);
        ButterKnife.bind(this);
        setTitleWithBothText(getIntent().getStringExtra("title"), "Cancel", "Done", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String addAmount;
                Intent intent = new Intent();
                addAmount = edInputMoney.getText().toString().trim();
                // When a "$" appears, exactly one leading character is dropped, on the assumption
                // that the symbol comes first.
                if (addAmount.contains("$")) {
                    addAmount = addAmount.substring(1);
                }
                intent.putExtra("addAmount", addAmount);
                // Two-decimal pattern: "12.5" is reported as "12.50" and "7" as "7.00".
                DecimalFormat df = new DecimalFormat("0.00");

                AnalyticsUtil.refillOhterAmount(AddAmountActivity.this,df.format(Double.valueOf(addAmount)));
                // The caller recognises this result by code 120 and reads the amount from the
                // "addAmount" extra.
                setResult(120, intent);

                finish();
            }
        });

        AnalyticsUtil.screen(this, tv_textTitle.getText().toString().toLowerCase(),null);

        edInputMoney.setFocusable(true);
        edInputMoney.setFocusableInTouchMode(true);
        edInputMoney.requestFocus();

        watcher = new EmailEditLis();
        edInputMoney.addTextChangedListener(watcher);

        // Runs 500 ms later, after onCreate has returned and the layout is attached to the window.
        edInputMoney.postDelayed(new Runnable() {
            @Override
            public void run() {
                NewAppUtils.showSoftKeyboard(AddAmountActivity.this, edInputMoney);
            }
        }, 500);

        if(getIntent().hasExtra("amount")){
            String value = getIntent().getStringExtra("amount");
            // This setText goes through the watcher, so a pre-filled amount is validated and
            // currentMoney is set before setNextButton runs below.
            edInputMoney.setText(""+value);
            // Places the cursor after the last character; adding zero leaves the length unchanged.
            edInputMoney.setSelection( value.length() + (0));
        }

        // Applies the initial Done state. It stays disabled when no valid amount was supplied.
        setNextButton();

    }

    /**
     * Clickable state and colour always change together, so the Done text never looks enabled
     * while it ignores taps.
     */
    private void setNextButton() {
        if(currentMoney){
            tv_rightText.setClickable(true);
            tv_rightText.setTextColor(getResources().getColor(R.color.col01));
        }else {
            tv_rightText.setClickable(false);
            tv_rightText.setTextColor(getResources().getColor(R.color.col16));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        NewAppUtils.hideSoftKeyboard(this, edInputMoney);
    }
    class EmailEditLis extends SimpleTextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
            // Captured before every change so that onTextChanged can restore it.
            lastMoney = s.toString();
            Log.e("aaaa",""+lastMoney);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);

           // Empty text: Done is disabled, the placeholder symbol is shown and the range tip is
           // hidden.
           if(TextUtils.isEmpty(s)){
               currentMoney = false;
               tvSymbol.setTextColor(getResources().getColor(R.color.colb6));
               tvSymbol2.setVisibility(View.VISIBLE);
               tvTipMoney.setVisibility(View.GONE);

               // Rewrites the empty text with the watcher detached, so it only resets the cursor
               // to 0 without running validation again.
               setText("",0);

           }else{
               tvSymbol.setTextColor(getResources().getColor(R.color.col02));
               tvSymbol2.setVisibility(View.GONE);

               // Revert input with a leading zero or dot, more than 3 integer digits or more than 2 decimals
               if(s.toString().startsWith("0") || s.toString().startsWith(".")){
                   // Restores the previous text and returns, which skips the range check and
                   // setNextButton. For example, typing "0" into an empty field reverts it to "".
                   setText(lastMoney,start);
                   return;
               } else if(!s.toString().contains(".") && s.length() > 3){
                   // No dot and more than three digits: typing "1000" reverts to the earlier
                   // "100".
                   setText(lastMoney, start);
               }else if(s.toString().contains(".") && s.toString().indexOf(".") <= 3 && s.length() -1 - s.toString().indexOf(".") > 2){
                   // Dot at index 3 or less but more than two decimals: for "12.345", length 6 − 1
                   // − index 2 gives 3, which is more than 2, so the text reverts to "12.34".
                   setText(lastMoney, start);
               }else if(s.toString().contains(".") && s.toString().indexOf(".") > 3){
                   // Dot after more than three integer digits, as in "1234." with the dot at index
                   // 4, so the text reverts.
                   setText(lastMoney, start);
               }
               // Reads the field rather than s, because a revert above may have replaced the text.
               if(!"".equals(edInputMoney.getText().toString().trim())) {
                   // Range check on the settled value: "4.99" shows the minimum tip, "99.5" shows
                   // the maximum tip, and anything from 5 to 99 is accepted.
                   if (Double.parseDouble(edInputMoney.getText().toString().trim()) < 5) {
                       tvTipMoney.setVisibility(View.VISIBLE);
                       tvTipMoney.setText("Minimum $5");
                       currentMoney = false;
                   }else if (Double.parseDouble(edInputMoney.getText().toString().trim()) > 99) {
                       tvTipMoney.setVisibility(View.VISIBLE);
                       tvTipMoney.setText("Amount cannot exceed $99.");
                       currentMoney = false;
                   } else {
                       tvTipMoney.setVisibility(View.GONE);
                       currentMoney = true;
                   }
               }
           }
            // Reached on every path except the early return, so Done follows the latest
            // currentMoney.
            setNextButton();
        }
        /**
         * Detaches the watcher while writing so that the replacement text is not validated again
         * and the callbacks do not recurse. selection must lie within the new text, which is
         * shorter or equal here.
         */
        public void setText(String value,int selection){
            edInputMoney.removeTextChangedListener(watcher);
            edInputMoney.setText(value);
            edInputMoney.setSelection(selection);
            edInputMoney.addTextChangedListener(watcher);
        }
    }


}
