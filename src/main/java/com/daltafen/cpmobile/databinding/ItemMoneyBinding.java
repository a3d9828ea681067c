/*
 * Wraps an inflated money row: a LinearLayout root holding an ImageView, a nested LinearLayout and
 * a TextView found by id. The inflate overloads inflate the layout and pass it to bind, and bind
 * can also be called on a view inflated elsewhere. bind returns a binding with all three children
 * set or throws naming the first missing view.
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

public final class ItemMoneyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  /**
   * A LinearLayout child found by id under the root, separate from rootView even though it has the
   * same type.
   */
  @NonNull
  public final LinearLayout llMoney;

  @NonNull
  public final TextView tvMoney;

  private ItemMoneyBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCheck,
      @NonNull LinearLayout llMoney, @NonNull TextView tvMoney) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.llMoney = llMoney;
    this.tvMoney = tvMoney;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoneyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply LayoutParams or to attach to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; addView below runs when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_money, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoneyBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id and report it.
    int id;
    // id is set before each lookup; if iv_check is found but ll_money is not, the block breaks
    // with id equal to R.id.ll_money, and tv_money is never searched.
    missingId: {
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ll_money;
      LinearLayout llMoney = ViewBindings.findChildViewById(rootView, id);
      if (llMoney == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ItemMoneyBinding((LinearLayout) rootView, ivCheck, llMoney, tvMoney);
    }
    // The id held at the break becomes its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
