/*
 * Assigns the eighteen registration-form view fields of RegistrationActivity from the given root
 * view and clears them again in unbind. Each lookup throws if the view is absent or of another
 * type. The layout holding all these ids must therefore already be inflated when the constructor
 * runs. No listeners are set, so unbind only nulls fields.
 */
package com.daltafen.cpmobile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RegistrationActivity_ViewBinding implements Unbinder {
  private RegistrationActivity target;

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    // The default root is the activity window's decor view, which covers the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target, View source) {
    this.target = target;

    // Lookups run in field order, and the first missing id aborts the constructor, leaving earlier
    // fields set and later ones unset.
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.reg_email, "field 'mEmail'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.reg_pwrd, "field 'mPassword'", EditText.class);
    target.mPasswordConf = Utils.findRequiredViewAsType(source, R.id.reg_pwrd_confirm, "field 'mPasswordConf'", EditText.class);
    target.mCardNo = Utils.findRequiredViewAsType(source, R.id.reg_card_no, "field 'mCardNo'", EditText.class);
    target.mConfCardNo = Utils.findRequiredViewAsType(source, R.id.reg_conf_card_no, "field 'mConfCardNo'", EditText.class);
    target.mCvc = Utils.findRequiredViewAsType(source, R.id.reg_cvc, "field 'mCvc'", EditText.class);
    target.mSuiteNo = Utils.findRequiredViewAsType(source, R.id.reg_suite_no, "field 'mSuiteNo'", EditText.class);
    target.mMobileNo = Utils.findRequiredViewAsType(source, R.id.reg_mobile_no, "field 'mMobileNo'", EditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.reg_phone, "field 'mPhone'", EditText.class);
    target.mVerifyCode = Utils.findRequiredViewAsType(source, R.id.reg_verifyCode, "field 'mVerifyCode'", EditText.class);
    target.mSendSMS = Utils.findRequiredViewAsType(source, R.id.reg_tv_sendSMS, "field 'mSendSMS'", TextView.class);
    target.cb_note = Utils.findRequiredViewAsType(source, R.id.cb_note, "field 'cb_note'", CheckBox.class);
    target.cb_note2 = Utils.findRequiredViewAsType(source, R.id.cb_note2, "field 'cb_note2'", CheckBox.class);
    target.tv_note2 = Utils.findRequiredViewAsType(source, R.id.tv_note2, "field 'tv_note2'", TextView.class);
    target.btCapContainer = Utils.findRequiredViewAsType(source, R.id.container_bt_capability, "field 'btCapContainer'", LinearLayout.class);
    target.rl_sms_verify = Utils.findRequiredViewAsType(source, R.id.rl_sms_verify, "field 'rl_sms_verify'", RelativeLayout.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.rl_send_code = Utils.findRequiredViewAsType(source, R.id.rl_send_code, "field 'rl_send_code'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationActivity target = this.target;
    // Clearing target first means a second call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound view drops the activity's references to the view tree, and any later use
    // of these fields throws NullPointerException.
    target.mEmail = null;
    target.mPassword = null;
    target.mPasswordConf = null;
    target.mCardNo = null;
    target.mConfCardNo = null;
    target.mCvc = null;
    target.mSuiteNo = null;
    target.mMobileNo = null;
    target.mPhone = null;
    target.mVerifyCode = null;
    target.mSendSMS = null;
    target.cb_note = null;
    target.cb_note2 = null;
    target.tv_note2 = null;
    target.btCapContainer = null;
    target.rl_sms_verify = null;
    target.tv_submit = null;
    target.rl_send_code = null;
  }
}
