/*
 * Connects the activity's view fields to views found by id in a given root, throwing if a view is
 * missing or of the wrong type. Clicks on the country code view are routed to onViewClicked
 * through a debouncing listener. unbind clears those fields and detaches the listener, and may run
 * only once.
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
import com.daltafen.cpmobile.utils.customview.ultraviewpager.PhoneEditextView;

public class ModifyPhoneActivity_ViewBinding implements Unbinder {
  private ModifyPhoneActivity target;

  private View mphTvCountryCodeView;

  @UiThread
  public ModifyPhoneActivity_ViewBinding(ModifyPhoneActivity target) {
    // Uses the window's decor view, so the layout must be set before binding, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPhoneActivity_ViewBinding(final ModifyPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mphTvTip = Utils.findRequiredViewAsType(source, R.id.mph_tv_tip, "field 'mphTvTip'", TextView.class);
    target.mphPetPhone = Utils.findRequiredViewAsType(source, R.id.mph_pet_phone, "field 'mphPetPhone'", PhoneEditextView.class);
    target.mphLlPhone = Utils.findRequiredViewAsType(source, R.id.mph_ll_phone, "field 'mphLlPhone'", LinearLayout.class);
    // The country code view is looked up once and used both for the field and for the click
    // handler.
    view = Utils.findRequiredView(source, R.id.mph_tv_countryCode, "field 'mphTvCountryCode' and method 'onViewClicked'");
    target.mphTvCountryCode = Utils.castView(view, R.id.mph_tv_countryCode, "field 'mphTvCountryCode'", TextView.class);
    // Kept so unbind can detach the click listener.
    mphTvCountryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.imagePhone = Utils.findRequiredViewAsType(source, R.id.image_phone, "field 'imagePhone'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPhoneActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mphTvTip = null;
    target.mphPetPhone = null;
    target.mphLlPhone = null;
    target.mphTvCountryCode = null;
    target.imagePhone = null;

    mphTvCountryCodeView.setOnClickListener(null);
    mphTvCountryCodeView = null;
  }
}
