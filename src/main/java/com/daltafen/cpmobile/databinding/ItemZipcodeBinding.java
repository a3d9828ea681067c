/*
 * Turns the item_zipcode layout into a holder with typed access to its LinearLayout root and its
 * one required TextView. Both inflate overloads end in bind, which looks up the child by id. bind
 * then either builds the holder or throws an exception that names the missing id.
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

public final class ItemZipcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemTvZipCodeName;

  private ItemZipcodeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemTvZipCodeName) {
    this.rootView = rootView;
    this.itemTvZipCodeName = itemTvZipCodeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZipcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZipcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater take layout params from parent
    // without adding the view. The add happens below only when asked, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_zipcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemZipcodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is declared outside the block so that after a break it still holds the id whose lookup
      // failed, which the message then names.
      id = R.id.item_tv_zipCodeName;
      TextView itemTvZipCodeName = ViewBindings.findChildViewById(rootView, id);
      if (itemTvZipCodeName == null) {
        break missingId;
      }

      return new ItemZipcodeBinding((LinearLayout) rootView, itemTvZipCodeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
