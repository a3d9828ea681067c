/*
 * Holds typed references to views of the activity_modify_password layout, whose root is a
 * FrameLayout. The fields come in parallel sets for a current and a new password: an EditText and
 * a PhoneEditextView each, ImageViews, a LinearLayout and a TextView. Both inflate overloads build
 * the tree and pass its root to bind. bind looks up thirteen child views by id in a fixed order,
 * takes rootContainer from the root, and calls the private constructor. The first failed lookup
 * makes bind throw a NullPointerException naming that id, so a returned binding never has a
 * missing field.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;

/**
 * Every public field is final and set once in the constructor, so a binding keeps pointing at the
 * views it was built from, even if the tree is later changed.
 */
public final class ActivityModifyPasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final EditText mpaEtCurPassword;

  @NonNull
  public final PhoneEditextView mpaEtCurPasswordFixed;

  @NonNull
  public final EditText mpaEtNewPassword;

  @NonNull
  public final PhoneEditextView mpaEtNewPasswordFixed;

  @NonNull
  public final ImageView mpaIvCurPasswordOpen;

  @NonNull
  public final ImageView mpaIvNewPasswordOpen;

  @NonNull
  public final ImageView mpaIvNewPasswordState;

  @NonNull
  public final LinearLayout mpaLlCurPassword;

  @NonNull
  public final LinearLayout mpaLlNewPassword;

  @NonNull
  public final TextView mpaTvCurPasswordTip;

  @NonNull
  public final TextView mpaTvNewPasswordTip;

  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final View statusBarBg;

  /**
   * Takes fifteen views in a fixed order; bind is the only caller, and the order of its arguments
   * must match this parameter list, since several parameters share a type.
   */
  private ActivityModifyPasswordBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull EditText mpaEtCurPassword,
      @NonNull PhoneEditextView mpaEtCurPasswordFixed, @NonNull EditText mpaEtNewPassword,
      @NonNull PhoneEditextView mpaEtNewPasswordFixed, @NonNull ImageView mpaIvCurPasswordOpen,
      @NonNull ImageView mpaIvNewPasswordOpen, @NonNull ImageView mpaIvNewPasswordState,
      @NonNull LinearLayout mpaLlCurPassword, @NonNull LinearLayout mpaLlNewPassword,
      @NonNull TextView mpaTvCurPasswordTip, @NonNull TextView mpaTvNewPasswordTip,
      @NonNull FrameLayout rootContainer, @NonNull View statusBarBg) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.mpaEtCurPassword = mpaEtCurPassword;
    this.mpaEtCurPasswordFixed = mpaEtCurPasswordFixed;
    this.mpaEtNewPassword = mpaEtNewPassword;
    this.mpaEtNewPasswordFixed = mpaEtNewPasswordFixed;
    this.mpaIvCurPasswordOpen = mpaIvCurPasswordOpen;
    this.mpaIvNewPasswordOpen = mpaIvNewPasswordOpen;
    this.mpaIvNewPasswordState = mpaIvNewPasswordState;
    this.mpaLlCurPassword = mpaLlCurPassword;
    this.mpaLlNewPassword = mpaLlNewPassword;
    this.mpaTvCurPasswordTip = mpaTvCurPasswordTip;
    this.mpaTvNewPasswordTip = mpaTvNewPasswordTip;
    this.rootContainer = rootContainer;
    this.statusBarBg = statusBarBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflated root, not the parent, reaches bind, while the parent still
    // shapes the layout params.
    View root = inflater.inflate(R.layout.activity_modify_password, parent, false);
    // Attaching is done by hand after inflation; a true flag with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name below.
    int id;
    // Any failed lookup breaks out of this block, skipping the return and reaching the throw with
    // id set to the failed lookup.
    missingId: {
      // Lookups follow this order and stop at the first miss; if both mpa_et_newPassword and
      // mpa_tv_curPassword_tip were absent, only mpa_et_newPassword would be reported.
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.mpa_et_curPassword;
      EditText mpaEtCurPassword = ViewBindings.findChildViewById(rootView, id);
      if (mpaEtCurPassword == null) {
        break missingId;
      }

      // The result is checked against PhoneEditextView on assignment, so a view of a different
      // class under this id throws ClassCastException rather than the missing-view error.
      id = R.id.mpa_et_curPassword_fixed;
      PhoneEditextView mpaEtCurPasswordFixed = ViewBindings.findChildViewById(rootView, id);
      if (mpaEtCurPasswordFixed == null) {
        break missingId;
      }

      id = R.id.mpa_et_newPassword;
      EditText mpaEtNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (mpaEtNewPassword == null) {
        break missingId;
      }

      id = R.id.mpa_et_newPassword_fixed;
      PhoneEditextView mpaEtNewPasswordFixed = ViewBindings.findChildViewById(rootView, id);
      if (mpaEtNewPasswordFixed == null) {
        break missingId;
      }

      id = R.id.mpa_iv_curPassword_open;
      ImageView mpaIvCurPasswordOpen = ViewBindings.findChildViewById(rootView, id);
      if (mpaIvCurPasswordOpen == null) {
        break missingId;
      }

      id = R.id.mpa_iv_newPassword_open;
      ImageView mpaIvNewPasswordOpen = ViewBindings.findChildViewById(rootView, id);
      if (mpaIvNewPasswordOpen == null) {
        break missingId;
      }

      // The newPassword set has one more ImageView than the curPassword set; this lookup has no
      // curPassword counterpart.
      id = R.id.mpa_iv_newPassword_state;
      ImageView mpaIvNewPasswordState = ViewBindings.findChildViewById(rootView, id);
      if (mpaIvNewPasswordState == null) {
        break missingId;
      }

      id = R.id.mpa_ll_curPassword;
      LinearLayout mpaLlCurPassword = ViewBindings.findChildViewById(rootView, id);
      if (mpaLlCurPassword == null) {
        break missingId;
      }

      id = R.id.mpa_ll_newPassword;
      LinearLayout mpaLlNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (mpaLlNewPassword == null) {
        break missingId;
      }

      id = R.id.mpa_tv_curPassword_tip;
      TextView mpaTvCurPasswordTip = ViewBindings.findChildViewById(rootView, id);
      if (mpaTvCurPasswordTip == null) {
        break missingId;
      }

      id = R.id.mpa_tv_newPassword_tip;
      TextView mpaTvNewPasswordTip = ViewBindings.findChildViewById(rootView, id);
      if (mpaTvNewPasswordTip == null) {
        break missingId;
      }

      // The root doubles as rootContainer, and this cast comes before the status_bar_bg lookup, so
      // a non-FrameLayout root throws ClassCastException even when that lookup would fail too.
      FrameLayout rootContainer = (FrameLayout) rootView;

      // status_bar_bg is looked up last, so it is reported only when all twelve earlier lookups
      // succeeded.
      id = R.id.status_bar_bg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      // rootView and rootContainer receive the same FrameLayout; swapping two same-typed arguments
      // here would compile but bind views to the wrong fields.
      return new ActivityModifyPasswordBinding((FrameLayout) rootView, contentContainer,
          mpaEtCurPassword, mpaEtCurPasswordFixed, mpaEtNewPassword, mpaEtNewPasswordFixed,
          mpaIvCurPasswordOpen, mpaIvNewPasswordOpen, mpaIvNewPasswordState, mpaLlCurPassword,
          mpaLlNewPassword, mpaTvCurPasswordTip, mpaTvNewPasswordTip, rootContainer, statusBarBg);
    }
    // getResourceName turns the int id into a package:type/entry string, for example
    // com.daltafen.cpmobile:id/mpa_ll_newPassword.
    String missingId = rootView.getResources().getResourceName(id);
    // The message text plus the resource name tells which required view the layout lacks, with no
    // binding returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
