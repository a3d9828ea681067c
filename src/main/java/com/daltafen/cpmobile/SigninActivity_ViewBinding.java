/*
 * Binds SigninActivity's views to its fields, wires four click handlers and undoes both on unbind.
 * Each view is found by id under a root view, the window's decor view by default, and checked
 * against its field's type; a missing or mistyped view throws during construction. The four
 * clickable views each get a DebouncingOnClickListener that calls a different no-argument method
 * on the target. Those views are also stored privately so unbind can detach the listeners after
 * nulling the target reference and all seventeen bound fields. unbind may run only once.
 */
package com.daltafen.cpmobile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SigninActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings are already gone.
   */
  private SigninActivity target;

  /**
   * Keeps the view found for signin_forget for unbind; the other view fields keep the views behind
   * the other three listeners.
   */
  private View view2131296816;

  private View view2131296821;

  private View view2131296819;

  private View view2131296333;

  @UiThread
  public SigninActivity_ViewBinding(SigninActivity target) {
    // Looks views up from the decor view, so setContentView must already have run on the target.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SigninActivity_ViewBinding(final SigninActivity target, View source) {
    this.target = target;

    // The quoted text appears in the exception thrown when the id is not found or the view cannot
    // be cast to EditText.
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.signin_email, "field 'mEmail'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.signin_password, "field 'mPassword'", EditText.class);
    target.mRescan = Utils.findRequiredViewAsType(source, R.id.signin_rescan, "field 'mRescan'", TextView.class);
    View view;
    // Found as a plain View, because it both fills mForgotPwrd and needs a listener, and then cast
    // to TextView.
    view = Utils.findRequiredView(source, R.id.signin_forget, "field 'mForgotPwrd' and method 'onClickForgetPwrdBtn'");
    target.mForgotPwrd = Utils.castView(view, R.id.signin_forget, "field 'mForgotPwrd'", TextView.class);
    view2131296816 = view;
    // Drops clicks that come before the posted re-enable runs, so a rapid double tap triggers the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no view, so each clickable view here needs its own listener and
        // method.
        target.onClickForgetPwrdBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.signin_signin_btn, "field 'mSigninBtn' and method 'onClickSigninBtn'");
    target.mSigninBtn = Utils.castView(view, R.id.signin_signin_btn, "field 'mSigninBtn'", Button.class);
    view2131296821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSigninBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.signin_reg_btn, "field 'mRegistrationBtn' and method 'onClickRegistrationBtn'");
    target.mRegistrationBtn = Utils.castView(view, R.id.signin_reg_btn, "field 'mRegistrationBtn'", Button.class);
    view2131296819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegistrationBtn();
      }
    });
    // Views from here to the end are only assigned to fields, except btn_back, which also gets a
    // listener.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_signin, "field 'progressBar'", RelativeLayout.class);
    target.addrText = Utils.findRequiredViewAsType(source, R.id.signin_address, "field 'addrText'", TextView.class);
    target.locText = Utils.findRequiredViewAsType(source, R.id.signin_location, "field 'locText'", TextView.class);
    target.ll_thirdparty = Utils.findRequiredViewAsType(source, R.id.ll_thirdparty, "field 'll_thirdparty'", LinearLayout.class);
    target.rl_confirm = Utils.findRequiredViewAsType(source, R.id.rl_confirm, "field 'rl_confirm'", LinearLayout.class);
    // btn_back is bound with both a field and a listener, so it is stored below for unbind.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClickBack'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.rl_select_country = Utils.findRequiredViewAsType(source, R.id.rl_select_country, "field 'rl_select_country'", RelativeLayout.class);
    target.sp_area = Utils.findRequiredViewAsType(source, R.id.sp_area, "field 'sp_area'", Spinner.class);
    target.text_countryCode = Utils.findRequiredViewAsType(source, R.id.text_countryCode, "field 'text_countryCode'", TextView.class);
    target.reg_phone = Utils.findRequiredViewAsType(source, R.id.reg_phone, "field 'reg_phone'", EditText.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SigninActivity target = this.target;
    // Throws when unbind runs a second time, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared so that any later call fails the check above.
    this.target = null;

    // Clears every field the constructor set, releasing the target's references to these views.
    target.mEmail = null;
    target.mPassword = null;
    target.mRescan = null;
    target.mForgotPwrd = null;
    target.mSigninBtn = null;
    target.mRegistrationBtn = null;
    target.progressBar = null;
    target.addrText = null;
    target.locText = null;
    target.ll_thirdparty = null;
    target.rl_confirm = null;
    target.btn_back = null;
    target.rl_select_country = null;
    target.sp_area = null;
    target.text_countryCode = null;
    target.reg_phone = null;
    target.tv_confirm = null;

    // Removing the listeners drops the hold each anonymous listener has on the target object.
    view2131296816.setOnClickListener(null);
    view2131296816 = null;
    view2131296821.setOnClickListener(null);
    view2131296821 = null;
    view2131296819.setOnClickListener(null);
    view2131296819 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
  }
}
