/*
 * Binds the zip-code input and the recycler view of SelectLocationActivity to its fields,
 * resolving both under the decor view unless another root is given, and nulls them in unbind(). No
 * click listeners are attached, so nothing else needs releasing.
 */
package com.daltafen.cpmobile.ui.myaccount;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;

public class SelectLocationActivity_ViewBinding implements Unbinder {
  private SelectLocationActivity target;

  public SelectLocationActivity_ViewBinding(SelectLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both views are required. A missing id, or a view that is not a PhoneEditextView or
   * RecyclerView respectively, throws IllegalStateException during construction.
   */
  public SelectLocationActivity_ViewBinding(SelectLocationActivity target, View source) {
    this.target = target;

    target.sloEtZipCode = Utils.findRequiredViewAsType(source, R.id.slo_et_zipCode, "field 'sloEtZipCode'", PhoneEditextView.class);
    target.sloRecycleView = Utils.findRequiredViewAsType(source, R.id.slo_recycleView, "field 'sloRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sloEtZipCode = null;
    target.sloRecycleView = null;
  }
}
