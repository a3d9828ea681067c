/*
 * Binds MyServiceRequest5Fragment's counter, comment field and submit button, and sends submit
 * clicks to its parameterless onViewClicked(). The fragment keeps this object as its Unbinder and
 * calls unbind from onDestroyView, which clears the three fields and the listener.
 */
package com.daltafen.cpmobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;

public class MyServiceRequest5Fragment_ViewBinding implements Unbinder {
  private MyServiceRequest5Fragment target;

  private View submitClickView;

  @UiThread
  public MyServiceRequest5Fragment_ViewBinding(final MyServiceRequest5Fragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if its view is missing or of the wrong type, naming the field in the
    // message.
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitClickView = view;
    // The debouncing listener ignores rapid repeat taps, so one burst reaches onSubmitPressed
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyServiceRequest5Fragment target = this.target;
    // unbind may run only once per binding; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumber = null;
    target.etContent = null;
    target.submit = null;

    submitClickView.setOnClickListener(null);
    submitClickView = null;
  }
}
