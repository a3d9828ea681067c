/*
 * Binds MyServiceRequest3Fragment's spinner, comment field, counter and submit button to its
 * fields and sends submit clicks to its parameterless onViewClicked(). All fields are set in the
 * constructor, so they are ready as soon as ButterKnife.bind returns in onCreateView; unbind
 * clears them and the listener once.
 */
package com.daltafen.cpmobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;

public class MyServiceRequest3Fragment_ViewBinding implements Unbinder {
  private MyServiceRequest3Fragment target;

  private View submitClickView;

  @UiThread
  public MyServiceRequest3Fragment_ViewBinding(final MyServiceRequest3Fragment target,
      View source) {
    this.target = target;

    View view;
    // Views without a click handler are looked up and type-checked in one step; a missing or
    // wrongly typed view throws with the field name in the message.
    target.problemSpinner = Utils.findRequiredViewAsType(source, R.id.problem_spinner, "field 'problemSpinner'", Spinner.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitClickView = view;
    // Only submit gets a listener, and its debouncing drops rapid repeat taps, so one burst of
    // taps does not start several submissions.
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
    MyServiceRequest3Fragment target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.problemSpinner = null;
    target.etContent = null;
    target.tvNumber = null;
    target.submit = null;

    submitClickView.setOnClickListener(null);
    submitClickView = null;
  }
}
