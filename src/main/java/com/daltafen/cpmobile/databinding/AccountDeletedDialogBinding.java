/*
 * Turns the account_deleted_dialog layout into typed view references. The two inflate overloads
 * build the view tree from that layout and pass its root to bind. bind looks up four required
 * child views by id and stores them in final fields, or throws an exception naming the first view
 * it could not find. Callers show the tree through getRoot and reach the text view, the two
 * buttons and the image through the public fields.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class AccountDeletedDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accPrivacyTv;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final ImageView closeImg;

  @NonNull
  public final Button conUsBtn;

  private AccountDeletedDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accPrivacyTv, @NonNull Button closeBtn, @NonNull ImageView closeImg,
      @NonNull Button conUsBtn) {
    this.rootView = rootView;
    this.accPrivacyTv = accPrivacyTv;
    this.closeBtn = closeBtn;
    this.closeImg = closeImg;
    this.conUsBtn = conUsBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountDeletedDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a container, so the layout's
    // own root layout_* attributes are ignored and the view stays detached until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountDeletedDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can build layout params for the root.
    // Attaching is done separately with addView, which throws NullPointerException if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.account_deleted_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountDeletedDialogBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Each step sets id before its lookup, so a break out of this block leaves id holding the view
    // that was not found. Lookups run in the listed order, so when several views are missing, the
    // first one checked is the one reported.
    missingId: {
      id = R.id.acc_privacy_tv;
      TextView accPrivacyTv = ViewBindings.findChildViewById(rootView, id);
      if (accPrivacyTv == null) {
        break missingId;
      }

      id = R.id.close_btn;
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.close_img;
      ImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.con_us_btn;
      Button conUsBtn = ViewBindings.findChildViewById(rootView, id);
      if (conUsBtn == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast throws ClassCastException if the
      // bound root is not a LinearLayout.
      return new AccountDeletedDialogBinding((LinearLayout) rootView, accPrivacyTv, closeBtn,
          closeImg, conUsBtn);
    }
    // getResourceName turns the int id into its full package:type/name form for the message, and
    // it throws Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
