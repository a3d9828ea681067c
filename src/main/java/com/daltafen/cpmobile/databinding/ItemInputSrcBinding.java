/*
 * Wraps an inflated input row whose RelativeLayout root holds one EditText found by id. The
 * inflate overloads inflate the layout and pass it to bind, and bind can also be called on a view
 * inflated elsewhere. bind either returns the binding or throws when the EditText is absent.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class ItemInputSrcBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText itemInputSrc;

  private ItemInputSrcBinding(@NonNull RelativeLayout rootView, @NonNull EditText itemInputSrc) {
    this.rootView = rootView;
    this.itemInputSrc = itemInputSrc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInputSrcBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInputSrcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; addView below runs when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_input_src, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInputSrcBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id and report it.
    int id;
    // With a single lookup, a break always leaves id equal to R.id.item_input_src.
    missingId: {
      id = R.id.item_input_src;
      // If the view under this id is not an EditText, the assignment throws ClassCastException.
      EditText itemInputSrc = ViewBindings.findChildViewById(rootView, id);
      if (itemInputSrc == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or the cast throws ClassCastException.
      return new ItemInputSrcBinding((RelativeLayout) rootView, itemInputSrc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
