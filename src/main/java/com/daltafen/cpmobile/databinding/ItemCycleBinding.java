/*
 * Wraps an inflated cycle row: a LinearLayout root and two TextViews found by id. The inflate
 * overloads inflate the layout and pass it to bind, and bind may also be called on a view inflated
 * elsewhere. bind returns a binding with both fields set or throws naming the first missing view.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class ItemCycleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addTime;

  @NonNull
  public final TextView tvCycleStatus;

  private ItemCycleBinding(@NonNull LinearLayout rootView, @NonNull TextView addTime,
      @NonNull TextView tvCycleStatus) {
    this.rootView = rootView;
    this.addTime = addTime;
    this.tvCycleStatus = tvCycleStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCycleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply LayoutParams or to attach to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCycleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching happens below, and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_cycle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCycleBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id and report it.
    int id;
    // id is set before each lookup; if addTime is found but tv_cycle_status is not, the block
    // breaks with id equal to R.id.tv_cycle_status.
    missingId: {
      id = R.id.addTime;
      TextView addTime = ViewBindings.findChildViewById(rootView, id);
      if (addTime == null) {
        break missingId;
      }

      id = R.id.tv_cycle_status;
      TextView tvCycleStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCycleStatus == null) {
        break missingId;
      }

      // Unlike most of the other row bindings shown, this root is cast to LinearLayout, so binding
      // a view of another type throws ClassCastException.
      return new ItemCycleBinding((LinearLayout) rootView, addTime, tvCycleStatus);
    }
    // The id held at the break becomes a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
