/*
 * Screen where the user enters a refill amount. A text watcher records the text before each edit,
 * reverts edits that break the format rules, then checks the 5–99 range and sets currentMoney.
 * setNextButton reads currentMoney to enable or grey out Done. Done returns the amount with result
 * code 120 under "addAmount" and logs it to analytics with two decimals. An "amount" extra can
 * prefill the field.
 */
package com.daltafen.cpmobile.ui.addfuns;

import android.content.Intent;
import android.os.Bundle;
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

import java.text.DecimalFormat;

public class AddAmountActivity extends NewBaseAcivity {
  private String TAG = "AddAmountActivity";

  PhoneEditextView edInputMoney;
  TextView tvSymbol;
  TextView tvSymbol2;
  TextView tvTipMoney;

  /**
   * This is true only when the field's text parses to a value from 5 to 99 inclusive.
   */
  public boolean currentMoney = false;
  /**
   * Holds the text before the latest edit, so a rejected change can be rolled back.
   */
  private String lastMoney = "";
  private EmailEditLis watcher;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_amount);
    initStatusBar();
    initv();
    // setContentView must come first, because this call looks up the title bar views.
    setTitleWithBothText(getIntent().getStringExtra("title"), "Cancel", "Done", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        String temp = edInputMoney.getText().toString().trim();
        // A leading "$" is dropped before parsing. Example: "12.5" is logged as "12.50", while the
        // extra keeps "12.5".
        if (temp.contains("$")) {
          temp = temp.substring(1);
        }
        intent.putExtra("addAmount", temp);
        DecimalFormat df=new DecimalFormat("0.00");
        AnalyticsUtil.refillOhterAmount(AddAmountActivity.this,df.format(Double.valueOf(temp)));
        setResult(120, intent);
        finish();
      }
    });
    tv_leftText.setContentDescription("Cancel, button");
    AnalyticsUtil.screen(this, tv_textTitle.getText().toString().toLowerCase(),null);

    edInputMoney.setFocusable(true);
    edInputMoney.setFocusableInTouchMode(true);
    edInputMoney.requestFocus();
    watcher= new EmailEditLis();
    edInputMoney.addTextChangedListener(watcher);
    // The keyboard is requested 500 ms after focus is requested above.
    edInputMoney.postDelayed(new Runnable() {
      @Override
      public void run() {
        NewAppUtils.showSoftKeyboard(AddAmountActivity.this, edInputMoney);
      }
    }, 500);
    // setText fires the watcher, so a preset amount is validated and currentMoney is set before
    // setNextButton runs.
    if (getIntent().hasExtra("amount")) {
      String temp = getIntent().getStringExtra("amount");
      edInputMoney.setText("" + temp);
      edInputMoney.setSelection(0 + temp.length());
    }
    setNextButton();
  }

  private void initStatusBar() {
    ViewGroup v = this.findViewById(R.id.root_container);
    EdgeToEdgeHelper.applyEdgeToEdge(this,
      v,
      findViewById(R.id.status_bar_bg),
      findViewById(R.id.content_container),
      false,
      ContextCompat.getColor(this,R.color.col04_theme)
    );
  }

  private void initv() {
    edInputMoney = findViewById(R.id.ed_inputMoney);
    tvTipMoney = findViewById(R.id.tv_tipMoney);
    tvSymbol = findViewById(R.id.tv_symbol);
    tvSymbol2 = findViewById(R.id.tv_symbol_2);
  }

  /**
   * Done is disabled by making it non-clickable and greying its colour, col16.
   */
  private void setNextButton() {
    if (currentMoney) {
      tv_rightText.setClickable(true);
      tv_rightText.setTextColor(getResources().getColor(R.color.col01));
    } else {
      tv_rightText.setClickable(false);
      tv_rightText.setTextColor(getResources().getColor(R.color.col16));
    }
  }


  class EmailEditLis extends SimpleTextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int pos, int count, int after) {
      super.beforeTextChanged(s, pos, count, after);
      lastMoney = s.toString();
      LogUtils.e(TAG,"" + lastMoney);
    }

    @Override
    public void onTextChanged(CharSequence s, int pos, int before, int count) {
      super.onTextChanged(s, pos, before, count);
      // Empty input disables Done and hides the tip. The setText("", 0) call rewrites the text
      // without re-entering the watcher.
      if (TextUtils.isEmpty(s)) {
        currentMoney = false;
        tvSymbol.setTextColor(getResources().getColor(R.color.colb6));
        tvSymbol2.setVisibility(View.VISIBLE);
        tvTipMoney.setVisibility(View.GONE);
        setText("", 0);
      }else {
        tvSymbol.setTextColor(getResources().getColor(R.color.col02));
        tvSymbol2.setVisibility(View.GONE);
        //first ,can't input "." or "0"
        if (s.toString().startsWith("0") || s.toString().startsWith(".")) {
          setText(lastMoney, pos);
          return;
        }
        //if input no ".", charactor max 3 
        else if (!s.toString().contains(".") && (s.length() > 3)) {
          setText(lastMoney, pos);
        }
        //with ".", before "." charactor max 3, after "." max 2
        else if (s.toString().contains(".") && s.toString().indexOf(".") > 3
        ) {
          setText(lastMoney, pos);
        } else if (s.toString().contains(".") && (s.length() - 1 - s.toString().indexOf(".")) > 2
        ) {
          setText(lastMoney, pos);
        }

        //set money level 
        if (!"".equals(edInputMoney.getText().toString().trim())) {
          if (Double.parseDouble(edInputMoney.getText().toString().trim()) < 5) {
            tvTipMoney.setVisibility(View.VISIBLE);
            tvTipMoney.setText("Minimum $5");
            currentMoney = false;
          } else if (Double.parseDouble(edInputMoney.getText().toString().trim()) > 99) {
            tvTipMoney.setVisibility(View.VISIBLE);
            tvTipMoney.setText("Amount cannot exceed $99.");
            currentMoney = false;
          } else {
            tvTipMoney.setVisibility(View.GONE);
            currentMoney = true;
          }
        }
      }
      setNextButton();
    }


    /**
     * The watcher is detached while rewriting, so this setText does not call the watcher again.
     * pos must not exceed input's length, or setSelection throws.
     */
    public void setText(String input, int pos) {
      edInputMoney.removeTextChangedListener(watcher);
      edInputMoney.setText(input);
      edInputMoney.setSelection(pos);
      edInputMoney.addTextChangedListener(watcher);
    }

  }


  @Override
  protected void onPause() {
    super.onPause();
    NewAppUtils.hideSoftKeyboard(AddAmountActivity.this, edInputMoney);
  }

}
