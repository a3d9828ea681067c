/*
 * Binds the activity_cycle_status layout, whose RelativeLayout root holds a TextView and an
 * ExpandableListView. inflate creates the views and hands the root to bind, which finds both
 * children by id in that order and throws if either is absent. The resulting object only stores
 * the references and exposes the root through getRoot.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class ActivityCycleStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cycleNotFound;

  @NonNull
  public final ExpandableListView elvCycleStatus;

  private ActivityCycleStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cycleNotFound, @NonNull ExpandableListView elvCycleStatus) {
    this.rootView = rootView;
    this.cycleNotFound = cycleNotFound;
    this.elvCycleStatus = elvCycleStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCycleStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView.
   */
  @NonNull
  public static ActivityCycleStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cycle_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCycleStatusBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the exception below.
    int id;
    missingId: {
      id = R.id.cycle_not_found;
      TextView cycleNotFound = ViewBindings.findChildViewById(rootView, id);
      if (cycleNotFound == null) {
        break missingId;
      }

      id = R.id.elv_cycleStatus;
      ExpandableListView elvCycleStatus = ViewBindings.findChildViewById(rootView, id);
      if (elvCycleStatus == null) {
        break missingId;
      }

      // The cast expects the root of the layout to be a RelativeLayout; any other type throws
      // ClassCastException here, after both lookups have succeeded.
      return new ActivityCycleStatusBinding((RelativeLayout) rootView, cycleNotFound,
          elvCycleStatus);
    }
    // Example: with cycle_not_found present but elv_cycleStatus absent, id is R.id.elv_cycleStatus
    // here, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
