/*
 * Binds the phone-change screen of ModifyPhoneActivity, including a country-code text view whose
 * taps call the activity's no-argument onViewClicked(). That view is also stored here so unbind()
 * can detach its listener after nulling the five activity fields. Calling unbind() a second time
 * throws.
 */
package com.daltafen.cpmobile.ui.myaccount;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;

public class ModifyPhoneActivity_ViewBinding implements Unbinder {
  private ModifyPhoneActivity target;

  private View countryCodeView;

  public ModifyPhoneActivity_ViewBinding(ModifyPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Unlike the other bindings here that look up title-bar views, this one requires none, so only
   * the five ids below must be present under source.
   */
  public ModifyPhoneActivity_ViewBinding(final ModifyPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mphTvTip = Utils.findRequiredViewAsType(source, R.id.mph_tv_tip, "field 'mphTvTip'", TextView.class);
    target.mphPetPhone = Utils.findRequiredViewAsType(source, R.id.mph_pet_phone, "field 'mphPetPhone'", PhoneEditextView.class);
    target.mphLlPhone = Utils.findRequiredViewAsType(source, R.id.mph_ll_phone, "field 'mphLlPhone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mph_tv_countryCode, "field 'mphTvCountryCode' and method 'onViewClicked'");
    target.mphTvCountryCode = Utils.castView(view, R.id.mph_tv_countryCode, "field 'mphTvCountryCode'", TextView.class);
    countryCodeView = view;
    // The tapped view p0 is discarded because onViewClicked() takes no argument. This listener is
    // attached only to the country-code view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.imagePhone = Utils.findRequiredViewAsType(source, R.id.image_phone, "field 'imagePhone'", ImageView.class);
  }

  @Override
  public void unbind() {
    ModifyPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mphTvTip = null;
    target.mphPetPhone = null;
    target.mphLlPhone = null;
    target.mphTvCountryCode = null;
    target.imagePhone = null;

    // countryCodeView is non-null here because the constructor either set it or threw, and the
    // target check above stops a second pass.
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
  }
}
