/*
 * Connects Register3thV4Activity's annotated view fields to the views in its layout, and can undo
 * that link. The constructor finds each view by id under a root view, checks its type and assigns
 * it to the activity's field. It also attaches a debouncing click listener on the country-code
 * text that calls onViewClicked. unbind nulls every field and detaches that listener, and may run
 * only once.
 */
package com.daltafen.cpmobile.newui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.ultraviewpager.PhoneEditextView;

public class Register3thV4Activity_ViewBinding implements Unbinder {
  private Register3thV4Activity target;

  /**
   * Holds the country-code view so that unbind can remove its click listener.
   */
  private View view7f090269;

  /**
   * Uses the window's decor view as the root, so it only finds views after setContentView has
   * installed the layout, which is the order onCreate follows.
   */
  @UiThread
  public Register3thV4Activity_ViewBinding(Register3thV4Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Register3thV4Activity_ViewBinding(final Register3thV4Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name goes into that error message.
    target.reg3thTvTip = Utils.findRequiredViewAsType(source, R.id.reg3th_tv_tip, "field 'reg3thTvTip'", TextView.class);
    target.tipEmail = Utils.findRequiredViewAsType(source, R.id.reg3th_tip_email, "field 'tipEmail'", TextView.class);
    target.regEmail = Utils.findRequiredViewAsType(source, R.id.reg3th_ed_email, "field 'regEmail'", EditText.class);
    target.imageEmail = Utils.findRequiredViewAsType(source, R.id.reg3th_iv_passCheck, "field 'imageEmail'", ImageView.class);
    target.ll_email = Utils.findRequiredViewAsType(source, R.id.reg3th_ll_email, "field 'll_email'", LinearLayout.class);
    target.reg3thIvLogo = Utils.findRequiredViewAsType(source, R.id.reg3th_iv_logo, "field 'reg3thIvLogo'", ImageView.class);
    View view;
    // One lookup serves both the field and the click method, so both names appear in its error
    // message.
    view = Utils.findRequiredView(source, R.id.text_countryCode, "field 'textCountryCode' and method 'onViewClicked'");
    target.textCountryCode = Utils.castView(view, R.id.text_countryCode, "field 'textCountryCode'", TextView.class);
    view7f090269 = view;
    // The debouncing listener ignores repeated clicks in quick succession before forwarding a
    // click to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tipPhone = Utils.findRequiredViewAsType(source, R.id.reg3th_tip_phone, "field 'tipPhone'", TextView.class);
    target.regPhone = Utils.findRequiredViewAsType(source, R.id.reg3th_reg_phone, "field 'regPhone'", PhoneEditextView.class);
    target.imagePhone = Utils.findRequiredViewAsType(source, R.id.reg3th_image_phone, "field 'imagePhone'", ImageView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.reg3th_ll_phone, "field 'llPhone'", LinearLayout.class);
    target.llPhoneView = Utils.findRequiredViewAsType(source, R.id.reg3th_ll_phone_view, "field 'llPhoneView'", LinearLayout.class);
    target.tv_note2 = Utils.findRequiredViewAsType(source, R.id.tv_note2, "field 'tv_note2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Register3thV4Activity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reg3thTvTip = null;
    target.tipEmail = null;
    target.regEmail = null;
    target.imageEmail = null;
    target.ll_email = null;
    target.reg3thIvLogo = null;
    target.textCountryCode = null;
    target.tipPhone = null;
    target.regPhone = null;
    target.imagePhone = null;
    target.llPhone = null;
    target.llPhoneView = null;
    target.tv_note2 = null;

    // Detaching the listener drops the view's reference to the activity, which the anonymous
    // listener holds.
    view7f090269.setOnClickListener(null);
    view7f090269 = null;
  }
}
