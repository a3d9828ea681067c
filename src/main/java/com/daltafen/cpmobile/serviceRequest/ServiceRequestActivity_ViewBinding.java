/*
 * Connects ServiceRequestActivity's views to its click handling. The constructor looks up four
 * views in the given root and stores two of them in the activity's ivEnter and ivScan fields. It
 * sends clicks on all four views to target.onViewClicked through debouncing listeners. Each view
 * is also kept in a field here so that unbind can detach its listener later; calling unbind a
 * second time throws IllegalStateException.
 */
package com.daltafen.cpmobile.serviceRequest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;

public class ServiceRequestActivity_ViewBinding implements Unbinder {
  private ServiceRequestActivity target;

  private View view2131296539;

  private View view2131296544;

  private View view2131296541;

  private View view2131296779;

  @UiThread
  public ServiceRequestActivity_ViewBinding(ServiceRequestActivity target) {
    // The one-argument form uses the window's decor view as the root, so the lookups search the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceRequestActivity_ViewBinding(final ServiceRequestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found, and the description text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_enter, "field 'ivEnter' and method 'onViewClicked'");
    // castView checks that the view is an ImageView before it is assigned to the activity field.
    target.ivEnter = Utils.castView(view, R.id.iv_enter, "field 'ivEnter'", ImageView.class);
    view2131296539 = view;
    // The debouncing listener filters out rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onViewClicked'");
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    view2131296544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_input and save_btn only get listeners and have no activity field, which is why unbind
    // nulls just two target fields.
    view = Utils.findRequiredView(source, R.id.iv_input, "method 'onViewClicked'");
    view2131296541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onViewClicked'");
    view2131296779 = view;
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
    ServiceRequestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other steps makes a repeat call fail at the check above.
    this.target = null;

    target.ivEnter = null;
    target.ivScan = null;

    // Removing the listener stops the view from holding the anonymous listener, which refers to
    // the activity.
    view2131296539.setOnClickListener(null);
    view2131296539 = null;
    view2131296544.setOnClickListener(null);
    view2131296544 = null;
    view2131296541.setOnClickListener(null);
    view2131296541 = null;
    view2131296779.setOnClickListener(null);
    view2131296779 = null;
  }
}
