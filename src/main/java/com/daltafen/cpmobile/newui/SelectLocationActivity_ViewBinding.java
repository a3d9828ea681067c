/*
 * Binds the two views of SelectLocationActivity by id. If either view is missing or has the wrong
 * type, findRequiredViewAsType throws. unbind nulls those fields and throws when it is called a
 * second time.
 */
package com.daltafen.cpmobile.newui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.ultraviewpager.PhoneEditextView;

public class SelectLocationActivity_ViewBinding implements Unbinder {
  private SelectLocationActivity target;

  @UiThread
  public SelectLocationActivity_ViewBinding(SelectLocationActivity target) {
    // With no source view given, it searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectLocationActivity_ViewBinding(SelectLocationActivity target, View source) {
    this.target = target;

    target.sloEtZipCode = Utils.findRequiredViewAsType(source, R.id.slo_et_zipCode, "field 'sloEtZipCode'", PhoneEditextView.class);
    target.sloRecycleView = Utils.findRequiredViewAsType(source, R.id.slo_recycleView, "field 'sloRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sloEtZipCode = null;
    target.sloRecycleView = null;
  }
}
