/*
 * Binds the activity_email layout, whose RelativeLayout root holds an email field, a phone field
 * of the app's PhoneEditextView type, several containers, text views and two controls. inflate
 * creates the views and passes the root to bind, and a caller with an inflated root can call bind
 * directly. bind searches twelve ids in a fixed order and throws at the first one that is missing,
 * so a returned instance has all its fields set. Unlike the FrameLayout-rooted bindings, this one
 * keeps no second reference to the root.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;

public final class ActivityEmailBinding implements ViewBinding {
  /**
   * The root RelativeLayout, which getRoot returns without a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ImageView, not Button; the binding only stores whatever view sits under btn_back.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final LinearLayout llPphone;

  /**
   * Typed as RelativeLayout, so the view under progress_bar_signin must be a RelativeLayout or a
   * subclass of it.
   */
  @NonNull
  public final RelativeLayout progressBarSignin;

  /**
   * findChildViewById returns its result through a generic type, and the cast happens at the
   * assignment in bind; a view of another class under reg_phone throws ClassCastException there.
   */
  @NonNull
  public final PhoneEditextView regPhone;

  @NonNull
  public final TextView textCountryCode;

  @NonNull
  public final TextView tipEmail;

  @NonNull
  public final TextView tipPhone;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind calls it only after all twelve lookups have returned views, and it stores the
   * references without checks.
   */
  private ActivityEmailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
      @NonNull Button btnSubmit, @NonNull EditText etEmail, @NonNull LinearLayout llEmail,
      @NonNull LinearLayout llPhone, @NonNull LinearLayout llPphone,
      @NonNull RelativeLayout progressBarSignin, @NonNull PhoneEditextView regPhone,
      @NonNull TextView textCountryCode, @NonNull TextView tipEmail, @NonNull TextView tipPhone,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSubmit = btnSubmit;
    this.etEmail = etEmail;
    this.llEmail = llEmail;
    this.llPhone = llPhone;
    this.llPphone = llPphone;
    this.progressBarSignin = progressBarSignin;
    this.regPhone = regPhone;
    this.textCountryCode = textCountryCode;
    this.tipEmail = tipEmail;
    this.tipPhone = tipPhone;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attach is always false in the inflate call; a true attachToParent is carried out by addView
   * below and needs a non-null parent.
   */
  @NonNull
  public static ActivityEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the exception below.
    int id;
    // Example: if ll_phone is present but ll_pphone is absent, the block breaks with id set to
    // R.id.ll_pphone and the message names that id, even when later ids such as reg_phone are
    // missing too.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.ll_email;
      LinearLayout llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      LinearLayout llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.ll_pphone;
      LinearLayout llPphone = ViewBindings.findChildViewById(rootView, id);
      if (llPphone == null) {
        break missingId;
      }

      id = R.id.progress_bar_signin;
      RelativeLayout progressBarSignin = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSignin == null) {
        break missingId;
      }

      id = R.id.reg_phone;
      PhoneEditextView regPhone = ViewBindings.findChildViewById(rootView, id);
      if (regPhone == null) {
        break missingId;
      }

      id = R.id.text_countryCode;
      TextView textCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (textCountryCode == null) {
        break missingId;
      }

      id = R.id.tip_email;
      TextView tipEmail = ViewBindings.findChildViewById(rootView, id);
      if (tipEmail == null) {
        break missingId;
      }

      id = R.id.tip_phone;
      TextView tipPhone = ViewBindings.findChildViewById(rootView, id);
      if (tipPhone == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only here; if it is not a RelativeLayout, bind throws ClassCastException
      // after all the lookups have succeeded.
      return new ActivityEmailBinding((RelativeLayout) rootView, btnBack, btnSubmit, etEmail,
          llEmail, llPhone, llPphone, progressBarSignin, regPhone, textCountryCode, tipEmail,
          tipPhone, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
