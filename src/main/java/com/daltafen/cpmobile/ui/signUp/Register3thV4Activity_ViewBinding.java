/*
 * Finds fifteen views of the Register3thV4Activity layout in a root view and writes them into the
 * activity's fields. Only text_countryCode also gets a click listener, which calls the activity's
 * no-argument onViewClicked. Any required id that is missing, or whose view has the wrong type,
 * makes construction throw. unbind nulls the fields, removes that one listener and rejects a
 * second call.
 */
package com.daltafen.cpmobile.ui.signUp;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;

public class Register3thV4Activity_ViewBinding implements Unbinder {
  /**
   * Cleared first by unbind; a null here means the bindings are already gone.
   */
  private Register3thV4Activity target;

  /**
   * Kept only so unbind can detach the country-code listener without going through the activity's
   * field.
   */
  private View textCountryCodeView;

  /**
   * Uses the window's decor view as the search root, so setContentView must already have run.
   */
  public Register3thV4Activity_ViewBinding(Register3thV4Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Register3thV4Activity_ViewBinding(final Register3thV4Activity target, View source) {
    this.target = target;

    View view;
    target.reg3thTvTip = Utils.findRequiredViewAsType(source, R.id.reg3th_tv_tip, "field 'reg3thTvTip'", TextView.class);
    target.tipEmail = Utils.findRequiredViewAsType(source, R.id.reg3th_tip_email, "field 'tipEmail'", TextView.class);
    target.imageEmail = Utils.findRequiredViewAsType(source, R.id.reg3th_iv_passCheck, "field 'imageEmail'", ImageView.class);
    target.ll_email = Utils.findRequiredViewAsType(source, R.id.reg3th_ll_email, "field 'll_email'", LinearLayout.class);
    target.reg3thIvLogo = Utils.findRequiredViewAsType(source, R.id.reg3th_iv_logo, "field 'reg3thIvLogo'", ImageView.class);
    // The same view becomes both the textCountryCode field and the listener's host. castView fails
    // if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.text_countryCode, "field 'textCountryCode' and method 'onViewClicked'");
    target.textCountryCode = Utils.castView(view, R.id.text_countryCode, "field 'textCountryCode'", TextView.class);
    textCountryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is not passed on, because this is the only bound click source.
        target.onViewClicked();
      }
    });
    target.tipPhone = Utils.findRequiredViewAsType(source, R.id.reg3th_tip_phone, "field 'tipPhone'", TextView.class);
    target.regEmailNormal = Utils.findRequiredViewAsType(source, R.id.reg3th_ed_email, "field 'regEmailNormal'", EditText.class);
    target.regEmailFixed = Utils.findRequiredViewAsType(source, R.id.reg3th_ed_email_fixed, "field 'regEmailFixed'", PhoneEditextView.class);
    target.regPhone = Utils.findRequiredViewAsType(source, R.id.reg3th_reg_phone, "field 'regPhone'", PhoneEditextView.class);
    target.imagePhone = Utils.findRequiredViewAsType(source, R.id.reg3th_image_phone, "field 'imagePhone'", ImageView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.reg3th_ll_phone, "field 'llPhone'", LinearLayout.class);
    target.llPhoneView = Utils.findRequiredViewAsType(source, R.id.reg3th_ll_phone_view, "field 'llPhoneView'", LinearLayout.class);
    target.tv_terms_btn = Utils.findRequiredViewAsType(source, R.id.tv_terms_btn, "field 'tv_terms_btn'", TextView.class);
    target.tv_privacy_btn = Utils.findRequiredViewAsType(source, R.id.tv_privacy_btn, "field 'tv_privacy_btn'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after the target is nulled, so a repeated unbind
    // throws instead of silently passing.
    Register3thV4Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reg3thTvTip = null;
    target.tipEmail = null;
    target.imageEmail = null;
    target.ll_email = null;
    target.reg3thIvLogo = null;
    target.textCountryCode = null;
    target.tipPhone = null;
    target.regEmailNormal = null;
    target.regEmailFixed = null;
    target.regPhone = null;
    target.imagePhone = null;
    target.llPhone = null;
    target.llPhoneView = null;
    target.tv_terms_btn = null;
    target.tv_privacy_btn = null;

    // Removing the listener frees the anonymous class that captures the activity. It assumes the
    // constructor completed, since textCountryCodeView is used without a null check.
    textCountryCodeView.setOnClickListener(null);
    textCountryCodeView = null;
  }
}
