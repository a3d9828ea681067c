/*
 * Wraps the fragment_registration_smscode layout. inflate builds the tree, and bind looks up four
 * descendant views by id, throwing a NullPointerException that names the first id it cannot find.
 * llContent is not looked up: it is the root view itself, so getRoot and llContent return the same
 * LinearLayout.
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
import com.daltafen.cpmobile.utils.customview.VerificationCodeView;

public final class FragmentRegistrationSmscodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, set from the cast in bind rather than from an id lookup.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvCodeTitle;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvSendNewCode;

  @NonNull
  public final VerificationCodeView vcvBonusCode;

  private FragmentRegistrationSmscodeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContent, @NonNull TextView tvCodeTitle, @NonNull TextView tvContinue,
      @NonNull TextView tvSendNewCode, @NonNull VerificationCodeView vcvBonusCode) {
    this.rootView = rootView;
    this.llContent = llContent;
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
  public static FragmentRegistrationSmscodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationSmscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the layout's root comes back; attaching happens next,
    // only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_registration_smscode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationSmscodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root serves as llContent, so this step never breaks and sets no id. A root that is not
      // a LinearLayout throws ClassCastException here, before any lookup.
      LinearLayout llContent = (LinearLayout) rootView;

      // This is the first assignment to id, so id always has a value before any break reaches the
      // error path.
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
      VerificationCodeView vcvBonusCode = ViewBindings.findChildViewById(rootView, id);
      if (vcvBonusCode == null) {
        break missingId;
      }

      return new FragmentRegistrationSmscodeBinding((LinearLayout) rootView, llContent, tvCodeTitle,
          tvContinue, tvSendNewCode, vcvBonusCode);
    }
    // id holds the last value assigned before the break. For example, it is R.id.tv_continue when
    // tv_code_title was found but tv_continue was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
