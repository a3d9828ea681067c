/*
 * Turns the fragment_registration_form layout into an object holding its ScrollView root and
 * fourteen child views: EditTexts, TextViews, a CheckBox, and the LinearLayout and RelativeLayout
 * containers. The inflate overloads inflate the layout unattached, add it to the parent when
 * asked, and pass it to bind. Bind resolves the fourteen IDs one at a time in field order and
 * stops at the first that is absent. A returned binding therefore always holds every view, while
 * an incomplete layout raises NullPointerException naming the missing ID.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class FragmentRegistrationFormBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the bound view to ScrollView, so
   * the layout must have a ScrollView at its top.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox cbNote2;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llNewPhone;

  @NonNull
  public final EditText regEmail;

  @NonNull
  public final EditText regPhone2;

  @NonNull
  public final EditText regPwrd;

  @NonNull
  public final EditText regPwrdConfirm;

  @NonNull
  public final TextView regTvSendSMS;

  @NonNull
  public final EditText regVerifyCode;

  @NonNull
  public final RelativeLayout rlPhone;

  @NonNull
  public final RelativeLayout rlSendCode;

  @NonNull
  public final RelativeLayout rlTerms;

  @NonNull
  public final TextView tvNote2;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Arguments are assigned by position and five of them are EditTexts, so swapping two same-typed
   * arguments in the call from bind would still compile but bind the wrong views.
   */
  private FragmentRegistrationFormBinding(@NonNull ScrollView rootView, @NonNull CheckBox cbNote2,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llNewPhone,
      @NonNull EditText regEmail, @NonNull EditText regPhone2, @NonNull EditText regPwrd,
      @NonNull EditText regPwrdConfirm, @NonNull TextView regTvSendSMS,
      @NonNull EditText regVerifyCode, @NonNull RelativeLayout rlPhone,
      @NonNull RelativeLayout rlSendCode, @NonNull RelativeLayout rlTerms,
      @NonNull TextView tvNote2, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.cbNote2 = cbNote2;
    this.llContent = llContent;
    this.llNewPhone = llNewPhone;
    this.regEmail = regEmail;
    this.regPhone2 = regPhone2;
    this.regPwrd = regPwrd;
    this.regPwrdConfirm = regPwrdConfirm;
    this.regTvSendSMS = regTvSendSMS;
    this.regVerifyCode = regVerifyCode;
    this.rlPhone = rlPhone;
    this.rlSendCode = rlSendCode;
    this.rlTerms = rlTerms;
    this.tvNote2 = tvNote2;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the result is the ScrollView root even when a parent is
    // given; the parent then only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_registration_form, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationFormBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    // Each lookup overwrites id before it runs, so a break reports exactly the ID that failed; for
    // instance, if reg_pwrd_confirm is missing, the six earlier views were found and the seven
    // later ones are never searched.
    missingId: {
      id = R.id.cb_note2;
      CheckBox cbNote2 = ViewBindings.findChildViewById(rootView, id);
      if (cbNote2 == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_new_phone;
      LinearLayout llNewPhone = ViewBindings.findChildViewById(rootView, id);
      if (llNewPhone == null) {
        break missingId;
      }

      id = R.id.reg_email;
      // findChildViewById returns null rather than throwing when no descendant has the ID, which
      // is what these null checks depend on.
      EditText regEmail = ViewBindings.findChildViewById(rootView, id);
      if (regEmail == null) {
        break missingId;
      }

      id = R.id.reg_phone2;
      EditText regPhone2 = ViewBindings.findChildViewById(rootView, id);
      if (regPhone2 == null) {
        break missingId;
      }

      id = R.id.reg_pwrd;
      EditText regPwrd = ViewBindings.findChildViewById(rootView, id);
      if (regPwrd == null) {
        break missingId;
      }

      id = R.id.reg_pwrd_confirm;
      EditText regPwrdConfirm = ViewBindings.findChildViewById(rootView, id);
      if (regPwrdConfirm == null) {
        break missingId;
      }

      id = R.id.reg_tv_sendSMS;
      TextView regTvSendSMS = ViewBindings.findChildViewById(rootView, id);
      if (regTvSendSMS == null) {
        break missingId;
      }

      id = R.id.reg_verifyCode;
      EditText regVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (regVerifyCode == null) {
        break missingId;
      }

      id = R.id.rl_phone;
      RelativeLayout rlPhone = ViewBindings.findChildViewById(rootView, id);
      if (rlPhone == null) {
        break missingId;
      }

      id = R.id.rl_send_code;
      RelativeLayout rlSendCode = ViewBindings.findChildViewById(rootView, id);
      if (rlSendCode == null) {
        break missingId;
      }

      id = R.id.rl_terms;
      RelativeLayout rlTerms = ViewBindings.findChildViewById(rootView, id);
      if (rlTerms == null) {
        break missingId;
      }

      id = R.id.tv_note2;
      TextView tvNote2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNote2 == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Only reached when all fourteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a ScrollView.
      return new FragmentRegistrationFormBinding((ScrollView) rootView, cbNote2, llContent,
          llNewPhone, regEmail, regPhone2, regPwrd, regPwrdConfirm, regTvSendSMS, regVerifyCode,
          rlPhone, rlSendCode, rlTerms, tvNote2, tvSubmit);
    }
    // Resources.getResourceName yields a package:type/entry string, so a missing tv_submit is
    // reported with a name ending in :id/tv_submit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
