/*
 * Wraps an inflated login-mode row: a ConstraintLayout root holding a CardView and a TextView
 * found by id. The inflate overloads inflate the layout and pass the new view to bind, and bind
 * can also take a view that was inflated elsewhere. bind returns a binding with both fields set or
 * throws naming the first missing view.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class ItemLoginModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardSrcMachineNum;

  @NonNull
  public final TextView itemTvLoginName;

  private ItemLoginModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardSrcMachineNum, @NonNull TextView itemTvLoginName) {
    this.rootView = rootView;
    this.cardSrcMachineNum = cardSrcMachineNum;
    this.itemTvLoginName = itemTvLoginName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoginModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row is attached nowhere until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoginModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching happens below, and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_login_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoginModeBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id and report it.
    int id;
    // id is set before each lookup; if card_src_machine_num is absent, the block breaks with id
    // equal to R.id.card_src_machine_num and item_tv_login_name is never searched.
    missingId: {
      id = R.id.card_src_machine_num;
      // Assigning the lookup result to a CardView throws ClassCastException if another widget type
      // uses this id.
      CardView cardSrcMachineNum = ViewBindings.findChildViewById(rootView, id);
      if (cardSrcMachineNum == null) {
        break missingId;
      }

      id = R.id.item_tv_login_name;
      TextView itemTvLoginName = ViewBindings.findChildViewById(rootView, id);
      if (itemTvLoginName == null) {
        break missingId;
      }

      // This root is cast to ConstraintLayout, so a root of any other type throws
      // ClassCastException here.
      return new ItemLoginModeBinding((ConstraintLayout) rootView, cardSrcMachineNum,
          itemTvLoginName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
