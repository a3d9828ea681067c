/*
 * Wires the views of MyServiceRequest1Fragment's layout to its fields and sends clicks on both
 * views to its onViewClicked(View) method, which picks the action by view id. The constructor does
 * all the binding, and unbind undoes it once, clearing the fragment's fields and the listeners
 * held here.
 */
package com.daltafen.cpmobile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;

public class MyServiceRequest1Fragment_ViewBinding implements Unbinder {
  private MyServiceRequest1Fragment target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View machineInfoClickView;
  private View otherClickView;

  @UiThread
  public MyServiceRequest1Fragment_ViewBinding(final MyServiceRequest1Fragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the description string names the
    // field and method in that error; castView likewise throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.machine_info, "field 'machineInfo' and method 'onViewClicked'");
    target.machineInfo = Utils.castView(view, R.id.machine_info, "field 'machineInfo'", ImageView.class);
    machineInfoClickView = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a burst of taps
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.other, "field 'other' and method 'onViewClicked'");
    target.other = Utils.castView(view, R.id.other, "field 'other'", TextView.class);
    otherClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyServiceRequest1Fragment target = this.target;
    // A second unbind fails here instead of using the click views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.machineInfo = null;
    target.other = null;

    machineInfoClickView.setOnClickListener(null);
    machineInfoClickView = null;
    otherClickView.setOnClickListener(null);
    otherClickView = null;
  }
}
