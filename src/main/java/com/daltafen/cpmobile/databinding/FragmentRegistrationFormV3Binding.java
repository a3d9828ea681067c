/*
 * Holds typed references to the views of the fragment_registration_form_v3 layout so callers need
 * no id lookups of their own. Both inflate overloads build the view tree and pass it to bind. bind
 * looks up 21 descendant views by id and stops at the first one it cannot find, naming that id in
 * a NullPointerException. Otherwise it returns a holder whose fields never change. The root is
 * cast to LinearLayout and returned by getRoot, and each bind call makes a new, independent holder
 * over the tree it is given.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;

public final class FragmentRegistrationFormV3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageEmail;

  @NonNull
  public final ImageView imageOpen;

  @NonNull
  public final ImageView imagePassword;

  @NonNull
  public final ImageView imagePhone;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final LinearLayout llNewSignInBtn;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final LinearLayout llPhone;

  /**
   * Like every public field here, this is final and set once in the constructor, so it keeps
   * pointing at the view found at bind time even if the tree is changed later.
   */
  @NonNull
  public final EditText regEmail;

  @NonNull
  public final PhoneEditextView regEmailFixed;

  @NonNull
  public final PhoneEditextView regPhone;

  @NonNull
  public final EditText regPwrd;

  @NonNull
  public final PhoneEditextView regPwrdFixed;

  @NonNull
  public final TextView textCountryCode;

  @NonNull
  public final TextView tipEmail;

  @NonNull
  public final TextView tipPassword;

  @NonNull
  public final TextView tipPhone;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvPrivacyBtn;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTermsBtn;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null. The argument order must match the call in bind, because many parameters
   * share a type and swapping two of them would compile but bind the wrong fields.
   */
  private FragmentRegistrationFormV3Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageEmail, @NonNull ImageView imageOpen,
      @NonNull ImageView imagePassword, @NonNull ImageView imagePhone,
      @NonNull LinearLayout llEmail, @NonNull LinearLayout llNewSignInBtn,
      @NonNull LinearLayout llPassword, @NonNull LinearLayout llPhone, @NonNull EditText regEmail,
      @NonNull PhoneEditextView regEmailFixed, @NonNull PhoneEditextView regPhone,
      @NonNull EditText regPwrd, @NonNull PhoneEditextView regPwrdFixed,
      @NonNull TextView textCountryCode, @NonNull TextView tipEmail, @NonNull TextView tipPassword,
      @NonNull TextView tipPhone, @NonNull TextView tvCancel, @NonNull TextView tvPrivacyBtn,
      @NonNull TextView tvSubmit, @NonNull TextView tvTermsBtn) {
    this.rootView = rootView;
    this.imageEmail = imageEmail;
    this.imageOpen = imageOpen;
    this.imagePassword = imagePassword;
    this.imagePhone = imagePhone;
    this.llEmail = llEmail;
    this.llNewSignInBtn = llNewSignInBtn;
    this.llPassword = llPassword;
    this.llPhone = llPhone;
    this.regEmail = regEmail;
    this.regEmailFixed = regEmailFixed;
    this.regPhone = regPhone;
    this.regPwrd = regPwrd;
    this.regPwrdFixed = regPwrdFixed;
    this.textCountryCode = textCountryCode;
    this.tipEmail = tipEmail;
    this.tipPassword = tipPassword;
    this.tipPhone = tipPhone;
    this.tvCancel = tvCancel;
    this.tvPrivacyBtn = tvPrivacyBtn;
    this.tvSubmit = tvSubmit;
    this.tvTermsBtn = tvTermsBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received.
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationFormV3Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationFormV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true, so inflate returns the
    // layout's own root rather than the parent, and that is the view bind must cast; parent still
    // supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_registration_form_v3, parent, false);
    // Attaching is done by hand, so attachToParent true requires a non-null parent, or addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationFormV3Binding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so its last value survives a break and can name the
    // missing view below.
    int id;
    // Any lookup that returns null breaks out of this block and skips both the remaining lookups
    // and the return. For example, if tip_email is absent, the lookups from image_email through
    // text_countryCode succeed, id equals R.id.tip_email at the break, and tip_password onward are
    // never looked up.
    missingId: {
      // id is set just before each lookup so that it always matches the view being searched for.
      // Because the order is fixed, when several views are missing only the first one in this
      // order is reported.
      id = R.id.image_email;
      // findChildViewById searches below rootView, and its generic result is cast to the declared
      // local type. A view with this id but of another class therefore fails with
      // ClassCastException here, not with the null check.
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

      id = R.id.image_phone;
      ImageView imagePhone = ViewBindings.findChildViewById(rootView, id);
      if (imagePhone == null) {
        break missingId;
      }

      id = R.id.ll_email;
      LinearLayout llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.ll_new_sign_in_btn;
      LinearLayout llNewSignInBtn = ViewBindings.findChildViewById(rootView, id);
      if (llNewSignInBtn == null) {
        break missingId;
      }

      id = R.id.ll_password;
      LinearLayout llPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPassword == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      LinearLayout llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.reg_email;
      EditText regEmail = ViewBindings.findChildViewById(rootView, id);
      if (regEmail == null) {
        break missingId;
      }

      id = R.id.reg_email_fixed;
      PhoneEditextView regEmailFixed = ViewBindings.findChildViewById(rootView, id);
      if (regEmailFixed == null) {
        break missingId;
      }

      id = R.id.reg_phone;
      PhoneEditextView regPhone = ViewBindings.findChildViewById(rootView, id);
      if (regPhone == null) {
        break missingId;
      }

      id = R.id.reg_pwrd;
      EditText regPwrd = ViewBindings.findChildViewById(rootView, id);
      if (regPwrd == null) {
        break missingId;
      }

      id = R.id.reg_pwrd_fixed;
      PhoneEditextView regPwrdFixed = ViewBindings.findChildViewById(rootView, id);
      if (regPwrdFixed == null) {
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

      id = R.id.tv_privacy_btn;
      TextView tvPrivacyBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyBtn == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_terms_btn;
      TextView tvTermsBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsBtn == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeeded; the cast throws ClassCastException if bind was
      // given a root that is not a LinearLayout.
      return new FragmentRegistrationFormV3Binding((LinearLayout) rootView, imageEmail, imageOpen,
          imagePassword, imagePhone, llEmail, llNewSignInBtn, llPassword, llPhone, regEmail,
          regEmailFixed, regPhone, regPwrd, regPwrdFixed, textCountryCode, tipEmail, tipPassword,
          tipPhone, tvCancel, tvPrivacyBtn, tvSubmit, tvTermsBtn);
    }
    // Reached only through a break; getResourceName turns the int id into a readable resource
    // name. The local variable can reuse the label's name because Java keeps labels and variables
    // in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a mismatch between layout and binding shows up at bind time rather than
    // at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
