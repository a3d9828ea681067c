/*
 * Wraps the inflated activity_select_location layout in an object whose public fields give typed
 * access to its views. Either inflate overload inflates the layout and passes its root to bind, or
 * a caller can pass an existing root to bind directly. bind finds each required view below that
 * root and throws if any is absent, so every constructed instance holds all of its views.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;

public final class ActivitySelectLocationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Not found by ID: bind sets it to the root view itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final PhoneEditextView sloEtZipCode;

  @NonNull
  public final RecyclerView sloRecycleView;

  @NonNull
  public final View statusBarBg;

  private ActivitySelectLocationBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull FrameLayout rootContainer,
      @NonNull PhoneEditextView sloEtZipCode, @NonNull RecyclerView sloRecycleView,
      @NonNull View statusBarBg) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.rootContainer = rootContainer;
    this.sloEtZipCode = sloEtZipCode;
    this.sloRecycleView = sloRecycleView;
    this.statusBarBg = statusBarBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false because inflating with attach true would return the
    // parent, not the layout root that bind needs; the addView below does the attaching instead.
    // parent may be null only when attachToParent is false, otherwise addView throws.
    View root = inflater.inflate(R.layout.activity_select_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectLocationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last ID tried, so after a break it names the view that was not found;
    // checks run in order and stop at the first miss.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // Cannot be missing, but the cast throws ClassCastException if the layout's root is not a
      // FrameLayout.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.slo_et_zipCode;
      PhoneEditextView sloEtZipCode = ViewBindings.findChildViewById(rootView, id);
      if (sloEtZipCode == null) {
        break missingId;
      }

      id = R.id.slo_recycleView;
      RecyclerView sloRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (sloRecycleView == null) {
        break missingId;
      }

      id = R.id.status_bar_bg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      return new ActivitySelectLocationBinding((FrameLayout) rootView, contentContainer,
          rootContainer, sloEtZipCode, sloRecycleView, statusBarBg);
    }
    // For example, a layout lacking slo_et_zipCode ends the message with that view's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
