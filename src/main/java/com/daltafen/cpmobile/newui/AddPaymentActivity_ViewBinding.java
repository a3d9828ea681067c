/*
 * Connects AddPaymentActivity's fields to the views in its layout and routes clicks on the Google,
 * card and modify rows to onViewClicked; unbind reverses all of this. Each lookup throws if a
 * required id is missing or has the wrong view type. Clicks pass through ButterKnife's debouncing
 * listener, so rapid repeat taps are dropped.
 */
package com.daltafen.cpmobile.newui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;

public class AddPaymentActivity_ViewBinding implements Unbinder {
  private AddPaymentActivity target;

  /**
   * The clickable row views are kept here so unbind can detach their listeners.
   */
  private View llGoogleView;
  private View llCardView;
  private View llModifyView;

  @UiThread
  public AddPaymentActivity_ViewBinding(AddPaymentActivity target) {
    // Searches from the window's decor view, so the content view must already be set;
    // AddPaymentActivity calls setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPaymentActivity_ViewBinding(final AddPaymentActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_google, "field 'llGoogle' and method 'onViewClicked'");
    target.llGoogle = Utils.castView(view, R.id.ll_google, "field 'llGoogle'", LinearLayout.class);
    llGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myaIvCardLogo = Utils.findRequiredViewAsType(source, R.id.mya_iv_cardLogo, "field 'myaIvCardLogo'", ImageView.class);
    target.myaTvPayment = Utils.findRequiredViewAsType(source, R.id.mya_tv_payment, "field 'myaTvPayment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_card, "field 'llCard' and method 'onViewClicked'");
    target.llCard = Utils.castView(view, R.id.ll_card, "field 'llCard'", LinearLayout.class);
    llCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_modify, "field 'llModify' and method 'onViewClicked'");
    target.llModify = Utils.castView(view, R.id.ll_modify, "field 'llModify'", LinearLayout.class);
    llModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPaymentActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llGoogle = null;
    target.myaIvCardLogo = null;
    target.myaTvPayment = null;
    target.llCard = null;
    target.llRoot = null;
    target.llModify = null;

    // Removing the listeners drops their captured reference to the activity.
    llGoogleView.setOnClickListener(null);
    llGoogleView = null;
    llCardView.setOnClickListener(null);
    llCardView = null;
    llModifyView.setOnClickListener(null);
    llModifyView = null;
  }
}
