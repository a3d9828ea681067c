/*
 * Binds the dryer_item layout, giving typed access to its RelativeLayout root, an ImageView and
 * two TextViews. Inflating with a parent gives the item that container's layout params without
 * attaching it. bind then resolves the three IDs and returns a binding only if all of them are
 * found.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class DryerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView rsDrIcon;

  @NonNull
  public final TextView rsDrName;

  @NonNull
  public final TextView rsDrStatus;

  private DryerItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView rsDrIcon,
      @NonNull TextView rsDrName, @NonNull TextView rsDrStatus) {
    this.rootView = rootView;
    this.rsDrIcon = rsDrIcon;
    this.rsDrName = rsDrName;
    this.rsDrStatus = rsDrStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DryerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DryerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dryer_item, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DryerItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order rs_dr_icon, rs_dr_name, rs_dr_status, and the first missing one
    // ends the block with its ID left in id.
    missingId: {
      id = R.id.rs_dr_icon;
      ImageView rsDrIcon = ViewBindings.findChildViewById(rootView, id);
      if (rsDrIcon == null) {
        break missingId;
      }

      id = R.id.rs_dr_name;
      TextView rsDrName = ViewBindings.findChildViewById(rootView, id);
      if (rsDrName == null) {
        break missingId;
      }

      id = R.id.rs_dr_status;
      TextView rsDrStatus = ViewBindings.findChildViewById(rootView, id);
      if (rsDrStatus == null) {
        break missingId;
      }

      // Every field is non-null at this point; the root cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new DryerItemBinding((RelativeLayout) rootView, rsDrIcon, rsDrName, rsDrStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
