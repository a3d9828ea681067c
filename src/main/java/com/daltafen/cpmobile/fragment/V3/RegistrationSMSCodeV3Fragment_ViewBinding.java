/*
 * Connects the registration SMS-code fragment's fields to views found under the supplied root
 * view, and sends clicks on the send-new-code and continue views to the fragment's onViewClicked
 * handler. The constructor looks up every required view and casts it to its declared type. It also
 * keeps the two clickable views so that unbind can detach their listeners. unbind clears the
 * fragment's view fields and listeners and can run only once per binding.
 */
package com.daltafen.cpmobile.fragment.V3;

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
import com.daltafen.cpmobile.utils.customview.CodeEditView;

public class RegistrationSMSCodeV3Fragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private RegistrationSMSCodeV3Fragment target;

  /**
   * Kept only so that unbind can remove the click listener. The fragment has its own typed field
   * for the same view.
   */
  private View tvSendNewCodeView;

  /**
   * The continue view has no field on the fragment, so this reference is the only way to detach
   * its listener later.
   */
  private View tvContinueView;

  @UiThread
  public RegistrationSMSCodeV3Fragment_ViewBinding(final RegistrationSMSCodeV3Fragment target,
      View source) {
    this.target = target;

    View view;
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.tvCodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_code_title, "field 'tvCodeTitle'", TextView.class);
    target.vcvBonusCode = Utils.findRequiredViewAsType(source, R.id.vcv_bonus_code, "field 'vcvBonusCode'", CodeEditView.class);
    // Looked up as a plain View first because the same instance serves both the typed field and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.tv_send_new_code, "field 'tvSendNewCode' and method 'onViewClicked'");
    target.tvSendNewCode = Utils.castView(view, R.id.tv_send_new_code, "field 'tvSendNewCode'", TextView.class);
    tvSendNewCodeView = view;
    // The debouncing listener ignores a second click that arrives in quick succession, so a double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both clickable views share this handler, and the fragment tells them apart by the
        // clicked view passed in.
        target.onViewClicked(clicked);
      }
    });
    target.mtv_code_err = Utils.findRequiredViewAsType(source, R.id.tv_code_err, "field 'mtv_code_err'", TextView.class);
    target.mly_send_new_code = Utils.findRequiredViewAsType(source, R.id.ly_send_new_code, "field 'mly_send_new_code'", LinearLayout.class);
    target.msign_update_image = Utils.findRequiredViewAsType(source, R.id.sign_update_image, "field 'msign_update_image'", ImageView.class);
    target.mtv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mtv_cancel'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    // Only the method is bound to this view, so it is not cast and not assigned to any fragment
    // field.
    view = Utils.findRequiredView(source, R.id.tv_continue, "method 'onViewClicked'");
    tvContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationSMSCodeV3Fragment target = this.target;
    // A second call finds target already null and fails here, before it reaches the view
    // references cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that any later unbind hits the check above.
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

    // Removing the listeners means the views no longer reach the fragment through the anonymous
    // click handlers.
    tvSendNewCodeView.setOnClickListener(null);
    tvSendNewCodeView = null;
    tvContinueView.setOnClickListener(null);
    tvContinueView = null;
  }
}
