/*
 * Binds the activity_register3th_v4 layout to final fields typed as LinearLayout, EditText,
 * PhoneEditextView, ImageView, TextView, FrameLayout and plain View. Both inflate overloads
 * inflate the layout and hand the root to bind. bind looks up seventeen children by id in field
 * order and takes rootContainer from the root itself. The private constructor runs only after
 * every lookup has succeeded. If any child is absent, bind leaves its labelled block at the first
 * missing id and throws a NullPointerException naming that id, so no partly filled instance is
 * ever returned.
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

public final class ActivityRegister3thV4Binding implements ViewBinding {
  /**
   * Holds the same FrameLayout object as rootContainer, since bind passes the root in for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final EditText reg3thEdEmail;

  @NonNull
  public final PhoneEditextView reg3thEdEmailFixed;

  @NonNull
  public final ImageView reg3thImagePhone;

  @NonNull
  public final ImageView reg3thIvLogo;

  @NonNull
  public final ImageView reg3thIvPassCheck;

  @NonNull
  public final LinearLayout reg3thLlEmail;

  @NonNull
  public final LinearLayout reg3thLlPhone;

  @NonNull
  public final LinearLayout reg3thLlPhoneView;

  @NonNull
  public final PhoneEditextView reg3thRegPhone;

  @NonNull
  public final TextView reg3thTipEmail;

  @NonNull
  public final TextView reg3thTipPhone;

  @NonNull
  public final TextView reg3thTvTip;

  @NonNull
  public final FrameLayout rootContainer;

  /**
   * Typed only as View, so callers need a cast to reach anything widget-specific on it.
   */
  @NonNull
  public final View statusBarBg;

  @NonNull
  public final TextView textCountryCode;

  @NonNull
  public final TextView tvPrivacyBtn;

  @NonNull
  public final TextView tvTermsBtn;

  private ActivityRegister3thV4Binding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull EditText reg3thEdEmail,
      @NonNull PhoneEditextView reg3thEdEmailFixed, @NonNull ImageView reg3thImagePhone,
      @NonNull ImageView reg3thIvLogo, @NonNull ImageView reg3thIvPassCheck,
      @NonNull LinearLayout reg3thLlEmail, @NonNull LinearLayout reg3thLlPhone,
      @NonNull LinearLayout reg3thLlPhoneView, @NonNull PhoneEditextView reg3thRegPhone,
      @NonNull TextView reg3thTipEmail, @NonNull TextView reg3thTipPhone,
      @NonNull TextView reg3thTvTip, @NonNull FrameLayout rootContainer, @NonNull View statusBarBg,
      @NonNull TextView textCountryCode, @NonNull TextView tvPrivacyBtn,
      @NonNull TextView tvTermsBtn) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.reg3thEdEmail = reg3thEdEmail;
    this.reg3thEdEmailFixed = reg3thEdEmailFixed;
    this.reg3thImagePhone = reg3thImagePhone;
    this.reg3thIvLogo = reg3thIvLogo;
    this.reg3thIvPassCheck = reg3thIvPassCheck;
    this.reg3thLlEmail = reg3thLlEmail;
    this.reg3thLlPhone = reg3thLlPhone;
    this.reg3thLlPhoneView = reg3thLlPhoneView;
    this.reg3thRegPhone = reg3thRegPhone;
    this.reg3thTipEmail = reg3thTipEmail;
    this.reg3thTipPhone = reg3thTipPhone;
    this.reg3thTvTip = reg3thTvTip;
    this.rootContainer = rootContainer;
    this.statusBarBg = statusBarBg;
    this.textCountryCode = textCountryCode;
    this.tvPrivacyBtn = tvPrivacyBtn;
    this.tvTermsBtn = tvTermsBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegister3thV4Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller places getRoot() in the view
    // tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegister3thV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params for the root. Attaching is done below by
    // addView, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_register3th_v4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegister3thV4Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups follow field order, and each one runs only if all earlier ones succeeded. For
      // example, if reg3th_ll_phone and tv_terms_btn are both missing, the block is left at
      // reg3th_ll_phone, and tv_terms_btn is never checked, so only the first is reported.
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.reg3th_ed_email;
      EditText reg3thEdEmail = ViewBindings.findChildViewById(rootView, id);
      if (reg3thEdEmail == null) {
        break missingId;
      }

      id = R.id.reg3th_ed_email_fixed;
      // findChildViewById is generic, so a view under this id that is not a PhoneEditextView
      // throws ClassCastException at this assignment rather than failing the null check.
      PhoneEditextView reg3thEdEmailFixed = ViewBindings.findChildViewById(rootView, id);
      if (reg3thEdEmailFixed == null) {
        break missingId;
      }

      id = R.id.reg3th_image_phone;
      ImageView reg3thImagePhone = ViewBindings.findChildViewById(rootView, id);
      if (reg3thImagePhone == null) {
        break missingId;
      }

      id = R.id.reg3th_iv_logo;
      ImageView reg3thIvLogo = ViewBindings.findChildViewById(rootView, id);
      if (reg3thIvLogo == null) {
        break missingId;
      }

      id = R.id.reg3th_iv_passCheck;
      ImageView reg3thIvPassCheck = ViewBindings.findChildViewById(rootView, id);
      if (reg3thIvPassCheck == null) {
        break missingId;
      }

      id = R.id.reg3th_ll_email;
      LinearLayout reg3thLlEmail = ViewBindings.findChildViewById(rootView, id);
      if (reg3thLlEmail == null) {
        break missingId;
      }

      id = R.id.reg3th_ll_phone;
      LinearLayout reg3thLlPhone = ViewBindings.findChildViewById(rootView, id);
      if (reg3thLlPhone == null) {
        break missingId;
      }

      id = R.id.reg3th_ll_phone_view;
      LinearLayout reg3thLlPhoneView = ViewBindings.findChildViewById(rootView, id);
      if (reg3thLlPhoneView == null) {
        break missingId;
      }

      id = R.id.reg3th_reg_phone;
      // The same rule applies here: the view must be a PhoneEditextView or the assignment throws
      // ClassCastException.
      PhoneEditextView reg3thRegPhone = ViewBindings.findChildViewById(rootView, id);
      if (reg3thRegPhone == null) {
        break missingId;
      }

      id = R.id.reg3th_tip_email;
      TextView reg3thTipEmail = ViewBindings.findChildViewById(rootView, id);
      if (reg3thTipEmail == null) {
        break missingId;
      }

      id = R.id.reg3th_tip_phone;
      TextView reg3thTipPhone = ViewBindings.findChildViewById(rootView, id);
      if (reg3thTipPhone == null) {
        break missingId;
      }

      id = R.id.reg3th_tv_tip;
      TextView reg3thTvTip = ViewBindings.findChildViewById(rootView, id);
      if (reg3thTvTip == null) {
        break missingId;
      }

      // rootContainer is not searched for. It is the root itself, cast here, so it cannot be
      // missing and needs no null check. A root that is not a FrameLayout throws
      // ClassCastException at this point, before the remaining lookups run.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.status_bar_bg;
      // Requested as plain View, so any widget type under status_bar_bg passes this check.
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.text_countryCode;
      TextView textCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (textCountryCode == null) {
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

      // The same rootView is passed twice, as the private root and as rootContainer, so getRoot()
      // and rootContainer return one object.
      return new ActivityRegister3thV4Binding((FrameLayout) rootView, contentContainer,
          reg3thEdEmail, reg3thEdEmailFixed, reg3thImagePhone, reg3thIvLogo, reg3thIvPassCheck,
          reg3thLlEmail, reg3thLlPhone, reg3thLlPhoneView, reg3thRegPhone, reg3thTipEmail,
          reg3thTipPhone, reg3thTvTip, rootContainer, statusBarBg, textCountryCode, tvPrivacyBtn,
          tvTermsBtn);
    }
    // Only reached through a break, so id is the resource id of the first missing view.
    // getResourceName resolves it to a readable name, which is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
