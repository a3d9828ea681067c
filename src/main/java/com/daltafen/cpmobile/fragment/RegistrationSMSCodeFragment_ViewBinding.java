/*
 * Connects RegistrationSMSCodeFragment to its layout. The constructor finds four views by id,
 * stores them in the fragment's fields, and sends clicks on the resend and continue views to
 * onViewClicked through debouncing listeners. unbind undoes all of this and may run only once.
 */
package com.daltafen.cpmobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.VerificationCodeView;

public class RegistrationSMSCodeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private RegistrationSMSCodeFragment target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View tvSendNewCodeView;
  private View tvContinueView;

  @UiThread
  public RegistrationSMSCodeFragment_ViewBinding(final RegistrationSMSCodeFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type.
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.tvCodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_code_title, "field 'tvCodeTitle'", TextView.class);
    target.vcvBonusCode = Utils.findRequiredViewAsType(source, R.id.vcv_bonus_code, "field 'vcvBonusCode'", VerificationCodeView.class);
    // The resend view is both a fragment field and a click source, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.tv_send_new_code, "field 'tvSendNewCode' and method 'onViewClicked'");
    target.tvSendNewCode = Utils.castView(view, R.id.tv_send_new_code, "field 'tvSendNewCode'", TextView.class);
    tvSendNewCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The continue view has no fragment field and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.tv_continue, "method 'onViewClicked'");
    tvContinueView = view;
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
    RegistrationSMSCodeFragment target = this.target;
    // A second call fails here because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_content = null;
    target.tvCodeTitle = null;
    target.vcvBonusCode = null;
    target.tvSendNewCode = null;

    tvSendNewCodeView.setOnClickListener(null);
    tvSendNewCodeView = null;
    tvContinueView.setOnClickListener(null);
    tvContinueView = null;
  }
}
