/*
 * Wraps the fragment_registration_smscode_v3 layout. bind takes the root itself as llContent, then
 * looks up nine descendant views in a fixed order and stops at the first one it cannot find,
 * reporting its resource name in a NullPointerException. When all are found, it returns a holder
 * whose public fields are final, and whose root and llContent are the same LinearLayout. inflate
 * only creates the tree and optionally attaches it before delegating to bind.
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
import com.daltafen.cpmobile.utils.customview.CodeEditView;

public final class FragmentRegistrationSmscodeV3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; it comes from the cast in bind, not from an id lookup, so it can
   * never be reported as missing.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout lySendNewCode;

  @NonNull
  public final ImageView signUpdateImage;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCodeErr;

  @NonNull
  public final TextView tvCodeTitle;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvSendNewCode;

  /**
   * Declared as CodeEditView, so a view with this id of any other class makes bind fail with
   * ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public final CodeEditView vcvBonusCode;

  /**
   * Six TextView parameters sit next to each other, from textTitle to tvSendNewCode, so this order
   * must match the call in bind exactly; a swap still compiles but binds the wrong fields.
   */
  private FragmentRegistrationSmscodeV3Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContent, @NonNull LinearLayout lySendNewCode,
      @NonNull ImageView signUpdateImage, @NonNull TextView textTitle, @NonNull TextView tvCancel,
      @NonNull TextView tvCodeErr, @NonNull TextView tvCodeTitle, @NonNull TextView tvContinue,
      @NonNull TextView tvSendNewCode, @NonNull CodeEditView vcvBonusCode) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.lySendNewCode = lySendNewCode;
    this.signUpdateImage = signUpdateImage;
    this.textTitle = textTitle;
    this.tvCancel = tvCancel;
    this.tvCodeErr = tvCodeErr;
    this.tvCodeTitle = tvCodeTitle;
    this.tvContinue = tvContinue;
    this.tvSendNewCode = tvSendNewCode;
    this.vcvBonusCode = vcvBonusCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationSmscodeV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationSmscodeV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, which bind casts;
    // attaching is done by hand only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_registration_smscode_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationSmscodeV3Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as llContent. A root of another type throws ClassCastException here,
      // before id is ever set.
      LinearLayout llContent = (LinearLayout) rootView;

      // First lookup and first assignment to id, so the error path below always has a real id to
      // name.
      id = R.id.ly_send_new_code;
      LinearLayout lySendNewCode = ViewBindings.findChildViewById(rootView, id);
      if (lySendNewCode == null) {
        break missingId;
      }

      id = R.id.sign_update_image;
      ImageView signUpdateImage = ViewBindings.findChildViewById(rootView, id);
      if (signUpdateImage == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // tv_cancel is also looked up by other bindings, but the search starts at this rootView, so
      // it only matches a view inside this tree.
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_code_err;
      TextView tvCodeErr = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeErr == null) {
        break missingId;
      }

      id = R.id.tv_code_title;
      TextView tvCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeTitle == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_send_new_code;
      TextView tvSendNewCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendNewCode == null) {
        break missingId;
      }

      id = R.id.vcv_bonus_code;
      CodeEditView vcvBonusCode = ViewBindings.findChildViewById(rootView, id);
      if (vcvBonusCode == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded.
      return new FragmentRegistrationSmscodeV3Binding((LinearLayout) rootView, llContent,
          lySendNewCode, signUpdateImage, textTitle, tvCancel, tvCodeErr, tvCodeTitle, tvContinue,
          tvSendNewCode, vcvBonusCode);
    }
    // If several views are absent, this names only the first in lookup order, because the block is
    // left at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
