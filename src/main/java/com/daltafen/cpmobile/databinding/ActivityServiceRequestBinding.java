/*
 * Wraps the inflated activity_service_request layout, whose root is a LinearLayout, in an object
 * with typed fields for six of its views. The inflate overloads inflate the layout and pass the
 * root to bind, or a caller can bind an existing root directly. bind looks up every view by ID and
 * throws on the first one it cannot find, so each field of a constructed instance is set.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class ActivityServiceRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEnter;

  @NonNull
  public final ImageView ivInput;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final LinearLayout llStep1;

  @NonNull
  public final TextView tvOr;

  @NonNull
  public final TextView tvOr2;

  private ActivityServiceRequestBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivEnter,
      @NonNull ImageView ivInput, @NonNull ImageView ivScan, @NonNull LinearLayout llStep1,
      @NonNull TextView tvOr, @NonNull TextView tvOr2) {
    this.rootView = rootView;
    this.ivEnter = ivEnter;
    this.ivInput = ivInput;
    this.ivScan = ivScan;
    this.llStep1 = llStep1;
    this.tvOr = tvOr;
    this.tvOr2 = tvOr2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the return value is the layout root rather than parent; the optional
    // addView attaches it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_service_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceRequestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so when a check breaks out it still holds the ID of
    // the view that was not found.
    missingId: {
      id = R.id.iv_enter;
      ImageView ivEnter = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter == null) {
        break missingId;
      }

      id = R.id.iv_input;
      ImageView ivInput = ViewBindings.findChildViewById(rootView, id);
      if (ivInput == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.ll_step1;
      // Typed as LinearLayout, so if a view of another class carries ll_step1 this assignment
      // throws ClassCastException.
      LinearLayout llStep1 = ViewBindings.findChildViewById(rootView, id);
      if (llStep1 == null) {
        break missingId;
      }

      id = R.id.tv_or;
      TextView tvOr = ViewBindings.findChildViewById(rootView, id);
      if (tvOr == null) {
        break missingId;
      }

      id = R.id.tv_or2;
      TextView tvOr2 = ViewBindings.findChildViewById(rootView, id);
      if (tvOr2 == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast requires the layout's root to be a
      // LinearLayout.
      return new ActivityServiceRequestBinding((LinearLayout) rootView, ivEnter, ivInput, ivScan,
          llStep1, tvOr, tvOr2);
    }
    // Lookups stop at the first miss, so, for example, if iv_input and tv_or2 are both absent,
    // only iv_input's resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
