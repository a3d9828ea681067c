/*
 * Binds the activity_my_service_request layout, whose whole tree is one FrameLayout that is both
 * the root and the single exposed container. Either inflate method builds the tree and passes it
 * to bind. bind does no child lookups; it only rejects null and casts the root.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daltafen.cpmobile.R;

public final class ActivityMyServiceRequestBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout serviceRequestFragmentContainer;

  private ActivityMyServiceRequestBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout serviceRequestFragmentContainer) {
    this.rootView = rootView;
    this.serviceRequestFragmentContainer = serviceRequestFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyServiceRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyServiceRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_service_request, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since the inflater itself is told not
      // to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyServiceRequestBinding bind(@NonNull View rootView) {
    // There are no lookups here that could fail, so this check is the only guard against a null
    // root. The message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the container itself, so both fields hold one object. A root of another view
    // type throws ClassCastException.
    FrameLayout serviceRequestFragmentContainer = (FrameLayout) rootView;
    return new ActivityMyServiceRequestBinding((FrameLayout) rootView,
        serviceRequestFragmentContainer);
  }
}
