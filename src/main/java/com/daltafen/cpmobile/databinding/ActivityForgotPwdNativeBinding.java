/*
 * Abstract data-binding class for the activity_forgot_pwd_native layout, exposing nine views as
 * final fields set once by the protected constructor. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and every bind overload ends in
 * ViewDataBinding.bind. The non-deprecated overloads supply DataBindingUtil.getDefaultComponent()
 * as the binding component, and the deprecated ones take it from the caller. A subclass gathers
 * the views and passes them up through the constructor.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daltafen.cpmobile.R;

public abstract class ActivityForgotPwdNativeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImg;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final TextView getPassword;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RelativeLayout progressBar;

  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final TextView tvCancel;

  /**
   * _localFieldCount is passed unchanged to ViewDataBinding, which sizes its tracking of observed
   * fields from it. Each view argument is stored without a null check, so the caller must pass the
   * views matching each parameter's place.
   */
  protected ActivityForgotPwdNativeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImg, RelativeLayout contentContainer, EditText etEmail, TextView getPassword,
      RelativeLayout header, RelativeLayout progressBar, FrameLayout rootContainer, View statusBarBg,
      TextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImg = backImg;
    this.contentContainer = contentContainer;
    this.etEmail = etEmail;
    this.getPassword = getPassword;
    this.header = header;
    this.progressBar = progressBar;
    this.rootContainer = rootContainer;
    this.statusBarBg = statusBarBg;
    this.tvCancel = tvCancel;
  }

  @NonNull
  public static ActivityForgotPwdNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Unlike a plain inflate, attachToRoot is passed through, so the inflater itself attaches the
    // tree when it is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForgotPwdNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument lets inflateInternal's generic result be returned as this binding
    // type without a cast.
    return ViewDataBinding.<ActivityForgotPwdNativeBinding>inflateInternal(inflater, R.layout.activity_forgot_pwd_native, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityForgotPwdNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForgotPwdNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and false, the layout is inflated standalone and returned unattached.
    return ViewDataBinding.<ActivityForgotPwdNativeBinding>inflateInternal(inflater, R.layout.activity_forgot_pwd_native, null, false, component);
  }

  public static ActivityForgotPwdNativeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForgotPwdNativeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding produced for this layout id being this type; the view is
    // expected to come from activity_forgot_pwd_native.
    return (ActivityForgotPwdNativeBinding)bind(component, view, R.layout.activity_forgot_pwd_native);
  }
}
