/*
 * Binds the activity_register_v4 layout to final fields typed as LinearLayout, ImageView,
 * TextView, EditText, PhoneEditextView, Button, FrameLayout and plain View. The inflate overloads
 * inflate the layout and pass its root to bind. bind finds eighteen children by id, one after
 * another, and uses the root itself as rootContainer. The private constructor is called only once
 * every lookup has returned a view. When any lookup returns null, bind jumps past the constructor
 * call and throws, naming the first missing id, so callers never receive a binding with a null
 * field.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ActivityRegisterV4Binding implements ViewBinding {
  /**
   * Holds the same FrameLayout object as rootContainer, because bind passes the root in for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView imageEmail;

  @NonNull
  public final ImageView imageOpen;

  @NonNull
  public final ImageView imagePassword;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final TextView loginWithEmailTv;

  @NonNull
  public final EditText regEmail;

  @NonNull
  public final PhoneEditextView regEmailFixed;

  @NonNull
  public final EditText regPwrd;

  @NonNull
  public final PhoneEditextView regPwrdFixed;

  @NonNull
  public final FrameLayout rootContainer;

  /**
   * Typed as Button, so the view under signup_reg_btn must be a Button or one of its subclasses.
   */
  @NonNull
  public final Button signupRegBtn;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final TextView termsPrivacyTv;

  @NonNull
  public final TextView tipEmail;

  @NonNull
  public final TextView tipPassword;

  @NonNull
  public final TextView tvPrivacyBtn;

  @NonNull
  public final TextView tvTermsBtn;

  private ActivityRegisterV4Binding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull ImageView imageEmail,
      @NonNull ImageView imageOpen, @NonNull ImageView imagePassword, @NonNull LinearLayout llEmail,
      @NonNull LinearLayout llPassword, @NonNull TextView loginWithEmailTv,
      @NonNull EditText regEmail, @NonNull PhoneEditextView regEmailFixed, @NonNull EditText regPwrd,
      @NonNull PhoneEditextView regPwrdFixed, @NonNull FrameLayout rootContainer,
      @NonNull Button signupRegBtn, @NonNull View statusBarBg, @NonNull TextView termsPrivacyTv,
      @NonNull TextView tipEmail, @NonNull TextView tipPassword, @NonNull TextView tvPrivacyBtn,
      @NonNull TextView tvTermsBtn) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.imageEmail = imageEmail;
    this.imageOpen = imageOpen;
    this.imagePassword = imagePassword;
    this.llEmail = llEmail;
    this.llPassword = llPassword;
    this.loginWithEmailTv = loginWithEmailTv;
    this.regEmail = regEmail;
    this.regEmailFixed = regEmailFixed;
    this.regPwrd = regPwrd;
    this.regPwrdFixed = regPwrdFixed;
    this.rootContainer = rootContainer;
    this.signupRegBtn = signupRegBtn;
    this.statusBarBg = statusBarBg;
    this.termsPrivacyTv = termsPrivacyTv;
    this.tipEmail = tipEmail;
    this.tipPassword = tipPassword;
    this.tvPrivacyBtn = tvPrivacyBtn;
    this.tvTermsBtn = tvTermsBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterV4Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached; the caller must add getRoot() to the
    // view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent, if any, only supplies layout params. The root is
    // attached below by addView, and only when attachToParent is true, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_register_v4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterV4Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The checks run in field order, and each runs only after all earlier ones succeed. For
      // example, if image_open and tip_password are both missing, the block is left at image_open,
      // tip_password is never looked up, and the message names image_open.
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.image_email;
      ImageView imageEmail = ViewBindings.findChildViewById(rootView, id);
      if (imageEmail == null) {
        break missingId;
      }

      id = R.id.image_open;
      ImageView imageOpen = ViewBindings.findChildViewById(rootView, id);
      if (imageOpen == null) {
        break missingId;
      }

      id = R.id.image_password;
      ImageView imagePassword = ViewBindings.findChildViewById(rootView, id);
      if (imagePassword == null) {
        break missingId;
      }

      id = R.id.ll_email;
      LinearLayout llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.ll_password;
      LinearLayout llPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPassword == null) {
        break missingId;
      }

      id = R.id.login_with_email_tv;
      TextView loginWithEmailTv = ViewBindings.findChildViewById(rootView, id);
      if (loginWithEmailTv == null) {
        break missingId;
      }

      id = R.id.reg_email;
      EditText regEmail = ViewBindings.findChildViewById(rootView, id);
      if (regEmail == null) {
        break missingId;
      }

      id = R.id.reg_email_fixed;
      // findChildViewById is generic, so a view under reg_email_fixed that is not a
      // PhoneEditextView throws ClassCastException at this assignment instead of being treated as
      // missing.
      PhoneEditextView regEmailFixed = ViewBindings.findChildViewById(rootView, id);
      if (regEmailFixed == null) {
        break missingId;
      }

      id = R.id.reg_pwrd;
      EditText regPwrd = ViewBindings.findChildViewById(rootView, id);
      if (regPwrd == null) {
        break missingId;
      }

      id = R.id.reg_pwrd_fixed;
      // The same cast rule applies to reg_pwrd_fixed.
      PhoneEditextView regPwrdFixed = ViewBindings.findChildViewById(rootView, id);
      if (regPwrdFixed == null) {
        break missingId;
      }

      // rootContainer is the root itself rather than a looked-up child, so it has no null check
      // and cannot be the reported missing view. A root that is not a FrameLayout throws
      // ClassCastException here, before the later lookups.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.signup_reg_btn;
      Button signupRegBtn = ViewBindings.findChildViewById(rootView, id);
      if (signupRegBtn == null) {
        break missingId;
      }

      id = R.id.status_bar_bg;
      // Requested as plain View, so any widget type under status_bar_bg satisfies this check.
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.terms_privacy_tv;
      TextView termsPrivacyTv = ViewBindings.findChildViewById(rootView, id);
      if (termsPrivacyTv == null) {
        break missingId;
      }

      id = R.id.tip_email;
      TextView tipEmail = ViewBindings.findChildViewById(rootView, id);
      if (tipEmail == null) {
        break missingId;
      }

      id = R.id.tip_password;
      TextView tipPassword = ViewBindings.findChildViewById(rootView, id);
      if (tipPassword == null) {
        break missingId;
      }

      id = R.id.tv_privacy_btn;
      TextView tvPrivacyBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyBtn == null) {
        break missingId;
      }

      id = R.id.tv_terms_btn;
      TextView tvTermsBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsBtn == null) {
        break missingId;
      }

      // rootView appears twice, once as the private root and once as rootContainer, so getRoot()
      // and rootContainer refer to one object.
      return new ActivityRegisterV4Binding((FrameLayout) rootView, contentContainer, imageEmail,
          imageOpen, imagePassword, llEmail, llPassword, loginWithEmailTv, regEmail, regEmailFixed,
          regPwrd, regPwrdFixed, rootContainer, signupRegBtn, statusBarBg, termsPrivacyTv, tipEmail,
          tipPassword, tvPrivacyBtn, tvTermsBtn);
    }
    // Only reached through a break, so id still holds the first missing view's id. getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
