/*
 * ButterKnife binding for HistoryActivity. The constructor finds the three history TextViews by id
 * in a view tree and stores them in the activity's fields, and unbind clears them. A lookup fails
 * with an exception naming the field if the id is absent or the view has another type.
 */
package com.daltafen.cpmobile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // Searches the window's decor view, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    this.target = target;

    target.transactionHistory = Utils.findRequiredViewAsType(source, R.id.history_type_trans, "field 'transactionHistory'", TextView.class);
    target.usageHistory = Utils.findRequiredViewAsType(source, R.id.history_type_usage, "field 'usageHistory'", TextView.class);
    target.refundHistory = Utils.findRequiredViewAsType(source, R.id.history_type_refund, "field 'refundHistory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    // Unbinding a second time throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transactionHistory = null;
    target.usageHistory = null;
    target.refundHistory = null;
  }
}
