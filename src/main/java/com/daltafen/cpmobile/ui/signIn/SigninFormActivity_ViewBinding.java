/*
 * Looks up the sign-in screen's views inside a root view, stores them in the activity's fields and
 * gives seven clickable views a listener that forwards to the activity's onViewClicked. The
 * constructors must run after the activity's layout exists. Each lookup is required and fails with
 * an exception when the id is absent or the view is of another type. unbind undoes the work by
 * clearing the fields and listeners, and it may run only once.
 */
package com.daltafen.cpmobile.ui.signIn;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;

public class SigninFormActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. The constructor sets it and unbind clears it first, so it also
   * marks whether the bindings are still live.
   */
  private SigninFormActivity target;

  /**
   * Each view that gets a listener is kept so unbind can remove that listener. For tv_cancel,
   * signin_forget and ll_sign_up_btn this is the only reference, since the activity has no field
   * for them.
   */
  private View btnBackView;

  private View imageOpenView;

  private View logInBtnView;

  private View cancelImgView;

  private View tvCancelView;

  private View signinForgetView;

  private View llSignUpBtnView;

  /**
   * Binds against the window's decor view, which holds whatever setContentView installed. Called
   * before the layout is inflated, the first required lookup (progress_bar_signin_form) throws.
   */
  public SigninFormActivity_ViewBinding(SigninFormActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source may be any root that contains every id. Lookups run top to bottom, so the first missing
   * or mistyped view aborts the binding: earlier fields and listeners are already set and later
   * ones are not.
   */
  public SigninFormActivity_ViewBinding(final SigninFormActivity target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_signin_form, "field 'progressBar'", RelativeLayout.class);
    target.rl_confirm = Utils.findRequiredViewAsType(source, R.id.rl_confirm, "field 'rl_confirm'", LinearLayout.class);
    // The view is fetched once and castView only checks that it is an ImageView. The field,
    // btnBackView and the listener therefore all refer to one object.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onCl'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
    btnBackView = view;
    // The debouncing listener drops a click that arrives while another click from the same kind of
    // listener is still being handled, so a fast double tap on back does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the tapped view so onViewClicked can tell the seven sources apart, for example by
        // id; every listener here calls this same method.
        target.onViewClicked(clickedView);
      }
    });
    target.text_countryCode = Utils.findRequiredViewAsType(source, R.id.text_countryCode, "field 'text_countryCode'", TextView.class);
    target.reg_phone = Utils.findRequiredViewAsType(source, R.id.reg_phone, "field 'reg_phone'", PhoneEditextView.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.tip_email = Utils.findRequiredViewAsType(source, R.id.tip_email, "field 'tip_email'", TextView.class);
    target.tip_password = Utils.findRequiredViewAsType(source, R.id.tip_password, "field 'tip_password'", TextView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.tipPhone = Utils.findRequiredViewAsType(source, R.id.tip_phone, "field 'tipPhone'", TextView.class);
    target.mEmailNormal = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEmailNormal'", EditText.class);
    target.mPasswordNormal = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mPasswordNormal'", EditText.class);
    target.mEmailFixed = Utils.findRequiredViewAsType(source, R.id.et_email_fixed, "field 'mEmailFixed'", PhoneEditextView.class);
    target.mPasswordFixed = Utils.findRequiredViewAsType(source, R.id.et_pwd_fixed, "field 'mPasswordFixed'", PhoneEditextView.class);
    view = Utils.findRequiredView(source, R.id.image_open, "field 'image_open' and method 'onCl'");
    target.image_open = Utils.castView(view, R.id.image_open, "field 'image_open'", ImageView.class);
    imageOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.log_in_btn, "field 'log_in_btn' and method 'onCl'");
    target.log_in_btn = Utils.castView(view, R.id.log_in_btn, "field 'log_in_btn'", Button.class);
    logInBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_img, "field 'cancel_img' and method 'onCl'");
    target.cancel_img = Utils.castView(view, R.id.cancel_img, "field 'cancel_img'", ImageView.class);
    cancelImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Looked up only for its click, so there is no cast and no activity field.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCl'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.signin_forget, "method 'onCl'");
    signinForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sign_up_btn, "method 'onCl'");
    llSignUpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled before any clearing, so a second
    // call sees null and throws.
    SigninFormActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.rl_confirm = null;
    target.btn_back = null;
    target.text_countryCode = null;
    target.reg_phone = null;
    target.tv_confirm = null;
    target.tip_email = null;
    target.tip_password = null;
    target.llPhone = null;
    target.tipPhone = null;
    target.mEmailNormal = null;
    target.mPasswordNormal = null;
    target.mEmailFixed = null;
    target.mPasswordFixed = null;
    target.image_open = null;
    target.tvSubmit = null;
    target.log_in_btn = null;
    target.cancel_img = null;

    // Dropping the listeners releases the anonymous classes that hold the final target, so views
    // that outlive the binding stop keeping the activity reachable. These fields are used without
    // null checks, so the constructor must have finished.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    imageOpenView.setOnClickListener(null);
    imageOpenView = null;
    logInBtnView.setOnClickListener(null);
    logInBtnView = null;
    cancelImgView.setOnClickListener(null);
    cancelImgView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    signinForgetView.setOnClickListener(null);
    signinForgetView = null;
    llSignUpBtnView.setOnClickListener(null);
    llSignUpBtnView = null;
  }
}
