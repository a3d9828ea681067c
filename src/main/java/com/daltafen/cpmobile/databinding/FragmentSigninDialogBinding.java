/*
 * Wraps the fragment_signin_dialog layout, whose root is cast to RelativeLayout. bind looks up
 * eight descendant views by id in a fixed order and builds a holder with final public fields. It
 * stops at the first view it cannot find and throws a NullPointerException naming that resource.
 * inflate only creates the tree, attaches it by hand if asked, and hands it to bind.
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
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentSigninDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PhoneEditextView etEmail;

  @NonNull
  public final PhoneEditextView etPwd;

  /**
   * Typed as RelativeLayout, so callers have only layout and View methods on it.
   */
  @NonNull
  public final RelativeLayout progressBarSignin2;

  @NonNull
  public final TextView signinForget;

  /**
   * tilName and tilPwd are material TextInputLayout views looked up separately from etEmail and
   * etPwd; bind does not check that the edit fields sit inside them.
   */
  @NonNull
  public final TextInputLayout tilName;

  @NonNull
  public final TextInputLayout tilPwd;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSubmit;

  private FragmentSigninDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull PhoneEditextView etEmail, @NonNull PhoneEditextView etPwd,
      @NonNull RelativeLayout progressBarSignin2, @NonNull TextView signinForget,
      @NonNull TextInputLayout tilName, @NonNull TextInputLayout tilPwd,
      @NonNull TextView tvCancel, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etPwd = etPwd;
    this.progressBarSignin2 = progressBarSignin2;
    this.signinForget = signinForget;
    this.tilName = tilName;
    this.tilPwd = tilPwd;
    this.tvCancel = tvCancel;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind received.
    return rootView;
  }

  @NonNull
  public static FragmentSigninDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSigninDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so bind gets this layout's root back; when attachToParent
    // is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.fragment_signin_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSigninDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so a break leaves id naming the view that was not found.
    // For example, a layout lacking til_name reports til_name, and til_pwd, tv_cancel and
    // tv_submit are never searched.
    missingId: {
      id = R.id.et_email;
      PhoneEditextView etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      PhoneEditextView etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.progress_bar_signin2;
      RelativeLayout progressBarSignin2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSignin2 == null) {
        break missingId;
      }

      id = R.id.signin_forget;
      TextView signinForget = ViewBindings.findChildViewById(rootView, id);
      if (signinForget == null) {
        break missingId;
      }

      id = R.id.til_name;
      // The declared type decides the cast: a view with this id that is not a TextInputLayout
      // throws ClassCastException instead of breaking out.
      TextInputLayout tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
        break missingId;
      }

      id = R.id.til_pwd;
      TextInputLayout tilPwd = ViewBindings.findChildViewById(rootView, id);
      if (tilPwd == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even though all eight
      // lookups succeeded.
      return new FragmentSigninDialogBinding((RelativeLayout) rootView, etEmail, etPwd,
          progressBarSignin2, signinForget, tilName, tilPwd, tvCancel, tvSubmit);
    }
    // Only a break reaches this line; getResourceName converts the id into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
