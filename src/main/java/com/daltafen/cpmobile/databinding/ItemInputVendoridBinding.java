/*
 * Wraps an inflated input row whose RelativeLayout root holds one EditText found by id. The
 * inflate overloads inflate the layout and pass it to bind, and bind can also be called on a view
 * inflated elsewhere. bind returns the binding or throws when the EditText is absent.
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

public final class ItemInputVendoridBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText itemInputVendorid;

  private ItemInputVendoridBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText itemInputVendorid) {
    this.rootView = rootView;
    this.itemInputVendorid = itemInputVendorid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInputVendoridBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply LayoutParams or to attach to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInputVendoridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; addView below runs when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_input_vendorid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInputVendoridBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id and report it.
    int id;
    // With one lookup, a break leaves id equal to R.id.item_input_vendorid.
    missingId: {
      id = R.id.item_input_vendorid;
      // If the view under this id is not an EditText, the assignment throws ClassCastException.
      EditText itemInputVendorid = ViewBindings.findChildViewById(rootView, id);
      if (itemInputVendorid == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or the cast throws ClassCastException.
      return new ItemInputVendoridBinding((RelativeLayout) rootView, itemInputVendorid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
