/*
 * Wraps an inflated wallet row: a RelativeLayout root holding four TextViews found by id, plus a
 * field that refers to the root itself. The inflate overloads inflate the layout and pass it to
 * bind, and bind can also take a view inflated elsewhere. bind returns a binding with every field
 * set or throws naming the first missing child.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class ItemWallentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemWallentIcon;

  @NonNull
  public final TextView itemWallentName;

  /**
   * Set in bind from rootView itself rather than by a lookup, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout itemWallentRoot;

  @NonNull
  public final TextView itemWallentbalance;

  @NonNull
  public final TextView line1;

  private ItemWallentBinding(@NonNull RelativeLayout rootView, @NonNull TextView itemWallentIcon,
      @NonNull TextView itemWallentName, @NonNull RelativeLayout itemWallentRoot,
      @NonNull TextView itemWallentbalance, @NonNull TextView line1) {
    this.rootView = rootView;
    this.itemWallentIcon = itemWallentIcon;
    this.itemWallentName = itemWallentName;
    this.itemWallentRoot = itemWallentRoot;
    this.itemWallentbalance = itemWallentbalance;
    this.line1 = line1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWallentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWallentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching happens below, and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_wallent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWallentBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id and report it.
    int id;
    // id is set before each lookup; if item_wallentIcon and item_wallentName are found but
    // item_wallentbalance is not, the block breaks with id equal to R.id.item_wallentbalance and
    // line1 is never searched.
    missingId: {
      id = R.id.item_wallentIcon;
      TextView itemWallentIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemWallentIcon == null) {
        break missingId;
      }

      id = R.id.item_wallentName;
      TextView itemWallentName = ViewBindings.findChildViewById(rootView, id);
      if (itemWallentName == null) {
        break missingId;
      }

      // No lookup and no id update happen here, so a break can never report this field; the cast
      // throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout itemWallentRoot = (RelativeLayout) rootView;

      id = R.id.item_wallentbalance;
      TextView itemWallentbalance = ViewBindings.findChildViewById(rootView, id);
      if (itemWallentbalance == null) {
        break missingId;
      }

      id = R.id.line1;
      // line1 must be a TextView under this id, or the assignment throws ClassCastException.
      TextView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; rootView is cast again for the root field, so
      // rootView and itemWallentRoot hold the same view.
      return new ItemWallentBinding((RelativeLayout) rootView, itemWallentIcon, itemWallentName,
          itemWallentRoot, itemWallentbalance, line1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
