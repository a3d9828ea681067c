/*
 * Wraps the inflated activity_send_smscode layout in an object whose public fields give typed
 * access to its views. The inflate overloads inflate the layout and pass its root to bind, or a
 * caller can bind an existing root. bind looks up six views by ID below the root, takes the root
 * itself as rootContainer, and throws if any lookup fails. A constructed instance therefore never
 * holds a null field.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.CodeEditView;

public final class ActivitySendSmscodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final CodeEditView ssmCetCodeBouns;

  @NonNull
  public final TextView ssmTvCodeError;

  @NonNull
  public final TextView ssmTvCodeNotice;

  @NonNull
  public final TextView ssmTvSendAgain;

  @NonNull
  public final View statusBarBg;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivitySendSmscodeBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull FrameLayout rootContainer,
      @NonNull CodeEditView ssmCetCodeBouns, @NonNull TextView ssmTvCodeError,
      @NonNull TextView ssmTvCodeNotice, @NonNull TextView ssmTvSendAgain,
      @NonNull View statusBarBg) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.rootContainer = rootContainer;
    this.ssmCetCodeBouns = ssmCetCodeBouns;
    this.ssmTvCodeError = ssmTvCodeError;
    this.ssmTvCodeNotice = ssmTvCodeNotice;
    this.ssmTvSendAgain = ssmTvSendAgain;
    this.statusBarBg = statusBarBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendSmscodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendSmscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater size the root from the parent's layout
    // params, and keeps the return value the layout root instead of the parent. If attachToParent
    // is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_send_smscode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendSmscodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each miss breaks out with id still set to the ID just tried, which the code after the block
    // turns into the error message.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // Taken directly from the root rather than looked up, so it can never cause a break; a root
      // that is not a FrameLayout throws ClassCastException here instead.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.ssm_cet_codeBouns;
      // findChildViewById returns the generic type the variable asks for, so a view of another
      // class under this ID fails with ClassCastException at this assignment rather than with the
      // missing-view error.
      CodeEditView ssmCetCodeBouns = ViewBindings.findChildViewById(rootView, id);
      if (ssmCetCodeBouns == null) {
        break missingId;
      }

      id = R.id.ssm_tv_codeError;
      TextView ssmTvCodeError = ViewBindings.findChildViewById(rootView, id);
      if (ssmTvCodeError == null) {
        break missingId;
      }

      id = R.id.ssm_tv_codeNotice;
      TextView ssmTvCodeNotice = ViewBindings.findChildViewById(rootView, id);
      if (ssmTvCodeNotice == null) {
        break missingId;
      }

      id = R.id.ssm_tv_sendAgain;
      TextView ssmTvSendAgain = ViewBindings.findChildViewById(rootView, id);
      if (ssmTvSendAgain == null) {
        break missingId;
      }

      id = R.id.status_bar_bg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      return new ActivitySendSmscodeBinding((FrameLayout) rootView, contentContainer, rootContainer,
          ssmCetCodeBouns, ssmTvCodeError, ssmTvCodeNotice, ssmTvSendAgain, statusBarBg);
    }
    // Reports only the first missing ID in lookup order: if both ssm_tv_codeError and
    // ssm_tv_sendAgain are absent, only ssm_tv_codeError is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
