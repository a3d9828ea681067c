/*
 * Binds four views of SendSMSCodeActivity from a root view into its fields. ssm_tv_sendAgain gets
 * a listener that calls the activity's onViewClicked with no arguments. Required lookups throw if
 * an id is missing or has the wrong type. unbind clears the fields and the listener and may run
 * once.
 */
package com.daltafen.cpmobile.ui.signUp;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.CodeEditView;

public class SendSMSCodeActivity_ViewBinding implements Unbinder {
  private SendSMSCodeActivity target;

  /**
   * Held so unbind can remove the send-again listener it attached.
   */
  private View ssmTvSendAgainView;

  public SendSMSCodeActivity_ViewBinding(SendSMSCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SendSMSCodeActivity_ViewBinding(final SendSMSCodeActivity target, View source) {
    this.target = target;

    View view;
    target.ssmTvCodeNotice = Utils.findRequiredViewAsType(source, R.id.ssm_tv_codeNotice, "field 'ssmTvCodeNotice'", TextView.class);
    target.ssmTvCodeError = Utils.findRequiredViewAsType(source, R.id.ssm_tv_codeError, "field 'ssmTvCodeError'", TextView.class);
    target.ssmCetCodeBouns = Utils.findRequiredViewAsType(source, R.id.ssm_cet_codeBouns, "field 'ssmCetCodeBouns'", CodeEditView.class);
    // One lookup serves both the ssmTvSendAgain field and the listener, so both refer to the same
    // TextView.
    view = Utils.findRequiredView(source, R.id.ssm_tv_sendAgain, "field 'ssmTvSendAgain' and method 'onViewClicked'");
    target.ssmTvSendAgain = Utils.castView(view, R.id.ssm_tv_sendAgain, "field 'ssmTvSendAgain'", TextView.class);
    ssmTvSendAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Taps that arrive while another debounced click is still being handled are dropped before
        // this call.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target before clearing makes a repeated unbind throw. The listener is removed so the
    // view no longer keeps the activity reachable.
    SendSMSCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ssmTvCodeNotice = null;
    target.ssmTvCodeError = null;
    target.ssmCetCodeBouns = null;
    target.ssmTvSendAgain = null;

    ssmTvSendAgainView.setOnClickListener(null);
    ssmTvSendAgainView = null;
  }
}
