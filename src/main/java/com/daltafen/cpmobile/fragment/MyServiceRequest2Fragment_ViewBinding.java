/*
 * Binds MyServiceRequest2Fragment's start and manual buttons to its btnScanQrcode and
 * btnInputLabelId fields and sends clicks on either to the fragment's onViewClicked(View). The
 * binding lasts from construction until a single unbind, which clears those fields and detaches
 * both listeners.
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

public class MyServiceRequest2Fragment_ViewBinding implements Unbinder {
  private MyServiceRequest2Fragment target;

  private View startBtnClickView;
  private View manualBtnClickView;

  @UiThread
  public MyServiceRequest2Fragment_ViewBinding(final MyServiceRequest2Fragment target,
      View source) {
    this.target = target;

    View view;
    // start_btn fills btnScanQrcode; the lookup throws if the layout lacks it, and castView throws
    // if it is not an ImageView.
    view = Utils.findRequiredView(source, R.id.start_btn, "field 'btnScanQrcode' and method 'onViewClicked'");
    target.btnScanQrcode = Utils.castView(view, R.id.start_btn, "field 'btnScanQrcode'", ImageView.class);
    startBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // manual_btn is bound as a TextView; both buttons share one click method, and the clicked view
    // passed on is what tells them apart.
    view = Utils.findRequiredView(source, R.id.manual_btn, "field 'btnInputLabelId' and method 'onViewClicked'");
    target.btnInputLabelId = Utils.castView(view, R.id.manual_btn, "field 'btnInputLabelId'", TextView.class);
    manualBtnClickView = view;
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
    MyServiceRequest2Fragment target = this.target;
    // A second unbind is refused here, before the click views that were set to null could be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnScanQrcode = null;
    target.btnInputLabelId = null;

    startBtnClickView.setOnClickListener(null);
    startBtnClickView = null;
    manualBtnClickView.setOnClickListener(null);
    manualBtnClickView = null;
  }
}
