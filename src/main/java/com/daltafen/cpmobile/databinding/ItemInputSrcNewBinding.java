/*
 * Wraps an inflated input row whose RelativeLayout root holds one VerificationCodeViewSrc found by
 * id. The inflate overloads inflate the layout and pass it to bind, and bind can also take a view
 * inflated elsewhere. bind returns the binding or throws when that view is absent.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.VerificationCodeViewSrc;

public final class ItemInputSrcNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VerificationCodeViewSrc vvInputSrc;

  private ItemInputSrcNewBinding(@NonNull RelativeLayout rootView,
      @NonNull VerificationCodeViewSrc vvInputSrc) {
    this.rootView = rootView;
    this.vvInputSrc = vvInputSrc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInputSrcNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInputSrcNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching happens below, and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_input_src_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInputSrcNewBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id and report it.
    int id;
    // There is only one lookup, so a break leaves id equal to R.id.vv_input_src.
    missingId: {
      id = R.id.vv_input_src;
      // The view found under this id must be a VerificationCodeViewSrc, or this assignment throws
      // ClassCastException.
      VerificationCodeViewSrc vvInputSrc = ViewBindings.findChildViewById(rootView, id);
      if (vvInputSrc == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or the cast throws ClassCastException.
      return new ItemInputSrcNewBinding((RelativeLayout) rootView, vvInputSrc);
    }
    // The resource name gives the message a readable package:type/entry form of vv_input_src.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
