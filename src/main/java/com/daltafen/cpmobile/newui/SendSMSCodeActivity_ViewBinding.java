/*
 * Binds the four views of SendSMSCodeActivity and routes clicks on the Send Again view to
 * onViewClicked. Each lookup throws if its view is missing or has the wrong type. unbind clears
 * the fields and the click listener, and throws when it is called twice.
 */
package com.daltafen.cpmobile.newui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
   * Kept so that unbind can remove the click listener it set.
   */
  private View viewSsmTvSendAgain;

  @UiThread
  public SendSMSCodeActivity_ViewBinding(SendSMSCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendSMSCodeActivity_ViewBinding(final SendSMSCodeActivity target, View source) {
    this.target = target;

    View view;
    target.ssmTvCodeNotice = Utils.findRequiredViewAsType(source, R.id.ssm_tv_codeNotice, "field 'ssmTvCodeNotice'", TextView.class);
    target.ssmTvCodeError = Utils.findRequiredViewAsType(source, R.id.ssm_tv_codeError, "field 'ssmTvCodeError'", TextView.class);
    target.ssmCetCodeBouns = Utils.findRequiredViewAsType(source, R.id.ssm_cet_codeBouns, "field 'ssmCetCodeBouns'", CodeEditView.class);
    // One lookup serves both the field and the click handler, so its error message names both.
    view = Utils.findRequiredView(source, R.id.ssm_tv_sendAgain, "field 'ssmTvSendAgain' and method 'onViewClicked'");
    target.ssmTvSendAgain = Utils.castView(view, R.id.ssm_tv_sendAgain, "field 'ssmTvSendAgain'", TextView.class);
    viewSsmTvSendAgain = view;
    // The debouncing listener from ButterKnife drops rapid repeat clicks before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendSMSCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ssmTvCodeNotice = null;
    target.ssmTvCodeError = null;
    target.ssmCetCodeBouns = null;
    target.ssmTvSendAgain = null;

    // Removes the listener, so a click after unbind no longer reaches the activity.
    viewSsmTvSendAgain.setOnClickListener(null);
    viewSsmTvSendAgain = null;
  }
}
