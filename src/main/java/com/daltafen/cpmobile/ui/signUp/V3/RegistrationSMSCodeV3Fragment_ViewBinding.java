/*
 * Connects a RegistrationSMSCodeV3Fragment's view fields to views looked up by resource id under a
 * source view, and wires two debounced click listeners that both forward to the fragment's
 * onViewClicked. The constructor does all lookups and wiring at once, and ButterKnife's required
 * lookups throw if a view is missing or of the wrong type. unbind then reverses this, and only a
 * single call is allowed per instance.
 */
package com.daltafen.cpmobile.ui.signUp.V3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.CodeEditView;

public class RegistrationSMSCodeV3Fragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null here means the bindings were already cleared.
   */
  private RegistrationSMSCodeV3Fragment target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View view7f0a03a6;

  private View view7f0a0384;

  public RegistrationSMSCodeV3Fragment_ViewBinding(final RegistrationSMSCodeV3Fragment target,
      View source) {
    this.target = target;

    View view;
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.tvCodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_code_title, "field 'tvCodeTitle'", TextView.class);
    target.vcvBonusCode = Utils.findRequiredViewAsType(source, R.id.vcv_bonus_code, "field 'vcvBonusCode'", CodeEditView.class);
    // One lookup serves both the field and the listener, so the error text names both uses.
    view = Utils.findRequiredView(source, R.id.tv_send_new_code, "field 'tvSendNewCode' and method 'onViewClicked'");
    target.tvSendNewCode = Utils.castView(view, R.id.tv_send_new_code, "field 'tvSendNewCode'", TextView.class);
    view7f0a03a6 = view;
    // The debouncing listener ignores rapid repeat taps, so onViewClicked is not run several times
    // for one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mtv_code_err = Utils.findRequiredViewAsType(source, R.id.tv_code_err, "field 'mtv_code_err'", TextView.class);
    target.mly_send_new_code = Utils.findRequiredViewAsType(source, R.id.ly_send_new_code, "field 'mly_send_new_code'", LinearLayout.class);
    target.msign_update_image = Utils.findRequiredViewAsType(source, R.id.sign_update_image, "field 'msign_update_image'", ImageView.class);
    target.mtv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mtv_cancel'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    // tv_continue gets no fragment field; this cached view is the only reference used to detach
    // its listener later.
    view = Utils.findRequiredView(source, R.id.tv_continue, "method 'onViewClicked'");
    view7f0a0384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationSMSCodeV3Fragment target = this.target;
    // A second unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_content = null;
    target.tvCodeTitle = null;
    target.vcvBonusCode = null;
    target.tvSendNewCode = null;
    target.mtv_code_err = null;
    target.mly_send_new_code = null;
    target.msign_update_image = null;
    target.mtv_cancel = null;
    target.textTitle = null;

    // The anonymous listeners capture target, so they are removed to stop these views keeping the
    // fragment reachable.
    view7f0a03a6.setOnClickListener(null);
    view7f0a03a6 = null;
    view7f0a0384.setOnClickListener(null);
    view7f0a0384 = null;
  }
}
