/*
 * Maps the layout_signin_form view tree, which has a FrameLayout root, onto twenty-five public
 * final fields plus the private root. The root is reached twice, through getRoot and as
 * rootContainer, while every other field comes from an id lookup. inflate builds the tree and
 * delegates to bind. bind checks the ids one by one in field declaration order and throws a
 * NullPointerException naming the first absent one. So a holder exists only when the layout
 * defines every id with a matching view type.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;

public final class LayoutSigninFormBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView cancelImg;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final PhoneEditextView etEmailFixed;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final PhoneEditextView etPwdFixed;

  @NonNull
  public final ImageView imageOpen;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final TextView llSignUpBtn;

  @NonNull
  public final Button logInBtn;

  /**
   * Whatever view carries progress_bar_signin_form must be a RelativeLayout, since bind assigns
   * the lookup to that type.
   */
  @NonNull
  public final RelativeLayout progressBarSigninForm;

  @NonNull
  public final PhoneEditextView regPhone;

  @NonNull
  public final LinearLayout rlConfirm;

  /**
   * Same object as rootView, taken by casting the root rather than by lookup, so no id is checked
   * for it.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final TextView signinForget;

  /**
   * Typed as plain View, so a view of any class under status_bar_bg satisfies bind.
   */
  @NonNull
  public final View statusBarBg;

  @NonNull
  public final TextView textCountryCode;

  @NonNull
  public final LinearLayout tilName;

  @NonNull
  public final TextView tipEmail;

  @NonNull
  public final TextView tipPassword;

  @NonNull
  public final TextView tipPhone;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Private, so instances come only from bind with every view already checked non-null. Many
   * parameters share a type, so a swapped argument would still compile; the call in bind must
   * follow this exact order.
   */
  private LayoutSigninFormBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView cancelImg, @NonNull LinearLayout contentContainer,
      @NonNull EditText etEmail, @NonNull PhoneEditextView etEmailFixed, @NonNull EditText etPwd,
      @NonNull PhoneEditextView etPwdFixed, @NonNull ImageView imageOpen,
      @NonNull LinearLayout llPhone, @NonNull TextView llSignUpBtn, @NonNull Button logInBtn,
      @NonNull RelativeLayout progressBarSigninForm, @NonNull PhoneEditextView regPhone,
      @NonNull LinearLayout rlConfirm, @NonNull FrameLayout rootContainer,
      @NonNull TextView signinForget, @NonNull View statusBarBg, @NonNull TextView textCountryCode,
      @NonNull LinearLayout tilName, @NonNull TextView tipEmail, @NonNull TextView tipPassword,
      @NonNull TextView tipPhone, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.cancelImg = cancelImg;
    this.contentContainer = contentContainer;
    this.etEmail = etEmail;
    this.etEmailFixed = etEmailFixed;
    this.etPwd = etPwd;
    this.etPwdFixed = etPwdFixed;
    this.imageOpen = imageOpen;
    this.llPhone = llPhone;
    this.llSignUpBtn = llSignUpBtn;
    this.logInBtn = logInBtn;
    this.progressBarSigninForm = progressBarSigninForm;
    this.regPhone = regPhone;
    this.rlConfirm = rlConfirm;
    this.rootContainer = rootContainer;
    this.signinForget = signinForget;
    this.statusBarBg = statusBarBg;
    this.textCountryCode = textCountryCode;
    this.tilName = tilName;
    this.tipEmail = tipEmail;
    this.tipPassword = tipPassword;
    this.tipPhone = tipPhone;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvSubmit = tvSubmit;
  }

  /**
   * Returns the same FrameLayout held in rootContainer; adding or removing it moves every bound
   * child along with it.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSigninFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-derived layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSigninFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without the inflater attaching the view; the addView below
    // dereferences parent, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_signin_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSigninFormBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup and left alone on break, so it names the failing view.
    // For example, if only tip_phone is missing, the twenty lookups before it succeed, tip_phone
    // is reported, and tv_cancel onward are never searched.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.cancel_img;
      ImageView cancelImg = ViewBindings.findChildViewById(rootView, id);
      if (cancelImg == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_email_fixed;
      // The result is cast to PhoneEditextView on assignment, so a view of another class under
      // this id throws ClassCastException rather than taking the missing-id path.
      PhoneEditextView etEmailFixed = ViewBindings.findChildViewById(rootView, id);
      if (etEmailFixed == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.et_pwd_fixed;
      PhoneEditextView etPwdFixed = ViewBindings.findChildViewById(rootView, id);
      if (etPwdFixed == null) {
        break missingId;
      }

      id = R.id.image_open;
      ImageView imageOpen = ViewBindings.findChildViewById(rootView, id);
      if (imageOpen == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      LinearLayout llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.ll_sign_up_btn;
      TextView llSignUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (llSignUpBtn == null) {
        break missingId;
      }

      id = R.id.log_in_btn;
      Button logInBtn = ViewBindings.findChildViewById(rootView, id);
      if (logInBtn == null) {
        break missingId;
      }

      id = R.id.progress_bar_signin_form;
      RelativeLayout progressBarSigninForm = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSigninForm == null) {
        break missingId;
      }

      id = R.id.reg_phone;
      // reg_phone, too, must be a PhoneEditextView here, unlike the EditText that
      // LayoutConfirmBinding expects under the same id.
      PhoneEditextView regPhone = ViewBindings.findChildViewById(rootView, id);
      if (regPhone == null) {
        break missingId;
      }

      id = R.id.rl_confirm;
      LinearLayout rlConfirm = ViewBindings.findChildViewById(rootView, id);
      if (rlConfirm == null) {
        break missingId;
      }

      // No lookup here, so id still holds rl_confirm. This cast throws ClassCastException if the
      // root is not a FrameLayout, before signin_forget or any later child is checked.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.signin_forget;
      TextView signinForget = ViewBindings.findChildViewById(rootView, id);
      if (signinForget == null) {
        break missingId;
      }

      id = R.id.status_bar_bg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.text_countryCode;
      TextView textCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (textCountryCode == null) {
        break missingId;
      }

      id = R.id.til_name;
      LinearLayout tilName = ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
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

      id = R.id.tip_phone;
      TextView tipPhone = ViewBindings.findChildViewById(rootView, id);
      if (tipPhone == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; rootView and rootContainer both
      // receive the same root.
      return new LayoutSigninFormBinding((FrameLayout) rootView, btnBack, cancelImg,
          contentContainer, etEmail, etEmailFixed, etPwd, etPwdFixed, imageOpen, llPhone, llSignUpBtn,
          logInBtn, progressBarSigninForm, regPhone, rlConfirm, rootContainer, signinForget,
          statusBarBg, textCountryCode, tilName, tipEmail, tipPassword, tipPhone, tvCancel,
          tvConfirm, tvSubmit);
    }
    // Resources.getResourceName throws Resources.NotFoundException for an id the resources do not
    // know; otherwise it returns the package:id/name text used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
