/*
 * Binds AddAmountActivity's amount input, range tip and two currency-symbol views to the views
 * with matching ids, and fails if a view is missing or has another type. No click listeners are
 * set, so unbind only clears the four fields.
 */
package com.daltafen.cpmobile.newui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.ultraviewpager.PhoneEditextView;

public class AddAmountActivity_ViewBinding implements Unbinder {
  private AddAmountActivity target;

  @UiThread
  public AddAmountActivity_ViewBinding(AddAmountActivity target) {
    // The one-argument form searches the activity window's whole decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAmountActivity_ViewBinding(AddAmountActivity target, View source) {
    this.target = target;

    target.edInputMoney = Utils.findRequiredViewAsType(source, R.id.ed_inputMoney, "field 'edInputMoney'", PhoneEditextView.class);
    target.tvTipMoney = Utils.findRequiredViewAsType(source, R.id.tv_tipMoney, "field 'tvTipMoney'", TextView.class);
    target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tvSymbol'", TextView.class);
    target.tvSymbol2 = Utils.findRequiredViewAsType(source, R.id.tv_symbol_2, "field 'tvSymbol2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAmountActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edInputMoney = null;
    target.tvTipMoney = null;
    target.tvSymbol = null;
    target.tvSymbol2 = null;
  }
}
