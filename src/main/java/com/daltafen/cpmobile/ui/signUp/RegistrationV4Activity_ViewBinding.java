/*
 * Fills eighteen fields of RegistrationV4Activity with views found by id in a root view. No
 * listeners are attached here. Each lookup is required, so a missing id or a view of another type
 * stops construction with an exception. unbind only nulls those fields and can succeed just once.
 */
package com.daltafen.cpmobile.ui.signUp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;

public class RegistrationV4Activity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are written. It is nulled at the start of unbind so that a later
   * unbind fails.
   */
  private RegistrationV4Activity target;

  /**
   * Searches the window's decor view, so the activity's content view must be set before this runs.
   */
  public RegistrationV4Activity_ViewBinding(RegistrationV4Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fields are assigned in order, so an exception on one id leaves all later fields unset.
   */
  public RegistrationV4Activity_ViewBinding(RegistrationV4Activity target, View source) {
    this.target = target;

    target.tipEmail = Utils.findRequiredViewAsType(source, R.id.tip_email, "field 'tipEmail'", TextView.class);
    target.llEmail = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'llEmail'", LinearLayout.class);
    target.imageEmail = Utils.findRequiredViewAsType(source, R.id.image_email, "field 'imageEmail'", ImageView.class);
    target.tipPassword = Utils.findRequiredViewAsType(source, R.id.tip_password, "field 'tipPassword'", TextView.class);
    target.mEmailNormal = Utils.findRequiredViewAsType(source, R.id.reg_email, "field 'mEmailNormal'", EditText.class);
    target.mPasswordNormal = Utils.findRequiredViewAsType(source, R.id.reg_pwrd, "field 'mPasswordNormal'", EditText.class);
    target.mEmailFixed = Utils.findRequiredViewAsType(source, R.id.reg_email_fixed, "field 'mEmailFixed'", PhoneEditextView.class);
    target.mPasswordFixed = Utils.findRequiredViewAsType(source, R.id.reg_pwrd_fixed, "field 'mPasswordFixed'", PhoneEditextView.class);
    // image_open is bound only as a field and gets no listener from this binding.
    target.imageOpen = Utils.findRequiredViewAsType(source, R.id.image_open, "field 'imageOpen'", ImageView.class);
    target.imagePassword = Utils.findRequiredViewAsType(source, R.id.image_password, "field 'imagePassword'", ImageView.class);
    target.llPassword = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'llPassword'", LinearLayout.class);
    target.tv_terms_btn = Utils.findRequiredViewAsType(source, R.id.tv_terms_btn, "field 'tv_terms_btn'", TextView.class);
    target.tv_privacy_btn = Utils.findRequiredViewAsType(source, R.id.tv_privacy_btn, "field 'tv_privacy_btn'", TextView.class);
    target.terms_privacy_tv = Utils.findRequiredViewAsType(source, R.id.terms_privacy_tv, "field 'terms_privacy_tv'", TextView.class);
    target.login_with_email_tv = Utils.findRequiredViewAsType(source, R.id.login_with_email_tv, "field 'login_with_email_tv'", TextView.class);
    target.signup_reg_btn = Utils.findRequiredViewAsType(source, R.id.signup_reg_btn, "field 'signup_reg_btn'", Button.class);
    target.title_text_title = Utils.findRequiredViewAsType(source, R.id.title_text_title, "field 'title_text_title'", TextView.class);
    target.title_left_text = Utils.findRequiredViewAsType(source, R.id.title_left_text, "field 'title_left_text'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local before nulling it makes a second unbind throw "Bindings already
    // cleared."
    RegistrationV4Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the activity from holding views of the layout after unbind.
    target.tipEmail = null;
    target.llEmail = null;
    target.imageEmail = null;
    target.tipPassword = null;
    target.mEmailNormal = null;
    target.mPasswordNormal = null;
    target.mEmailFixed = null;
    target.mPasswordFixed = null;
    target.imageOpen = null;
    target.imagePassword = null;
    target.llPassword = null;
    target.tv_terms_btn = null;
    target.tv_privacy_btn = null;
    target.terms_privacy_tv = null;
    target.login_with_email_tv = null;
    target.signup_reg_btn = null;
    target.title_text_title = null;
    target.title_left_text = null;
  }
}
