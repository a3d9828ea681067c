/*
 * Wraps the inflated activity_signin_v2 layout in an object whose public fields give typed access
 * to twenty of its views, under a RelativeLayout root. The inflate overloads inflate the layout
 * and hand its root to bind, or a caller can bind an existing root directly. bind finds each view
 * by ID in a fixed order and throws on the first one it cannot find, so an instance exists only
 * when all twenty are present. The fields are final, so the references stay fixed for the life of
 * the object.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;
import com.daltafen.cpmobile.utils.customview.bannerviewpager.XBanner;
import com.facebook.login.widget.LoginButton;

public final class ActivitySigninV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the project's XBanner class; bind requires the view with this ID to be that class or
   * a subclass.
   */
  @NonNull
  public final XBanner banner;

  @NonNull
  public final ImageView btnBack;

  /**
   * Typed as the Facebook SDK's LoginButton, so the layout must declare that widget under this ID
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final LoginButton facebookLoginButton;

  @NonNull
  public final LinearLayout llAppleClick;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llFbClick;

  @NonNull
  public final LinearLayout llGoogleClick;

  @NonNull
  public final LinearLayout llPhone;

  /**
   * Typed as a RelativeLayout container, not a progress widget class, so code using it can only
   * treat it as a layout group.
   */
  @NonNull
  public final RelativeLayout progressBarSignin;

  @NonNull
  public final RecyclerView recvSignin;

  @NonNull
  public final PhoneEditextView regPhone;

  /**
   * Typed as LinearLayout; any layout change that gives rl_confirm another class must change this
   * field too.
   */
  @NonNull
  public final LinearLayout rlConfirm;

  @NonNull
  public final Button signinRegBtn;

  @NonNull
  public final Button signinSigninBtn;

  @NonNull
  public final TextView textCountryCode;

  @NonNull
  public final TextView tipPhone;

  @NonNull
  public final TextView tvApple;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvFb;

  @NonNull
  public final TextView tvGoogle;

  /**
   * Private and takes all twenty views in field order; only bind calls it, after every argument
   * has passed its null check.
   */
  private ActivitySigninV2Binding(@NonNull RelativeLayout rootView, @NonNull XBanner banner,
      @NonNull ImageView btnBack, @NonNull LoginButton facebookLoginButton,
      @NonNull LinearLayout llAppleClick, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llFbClick, @NonNull LinearLayout llGoogleClick,
      @NonNull LinearLayout llPhone, @NonNull RelativeLayout progressBarSignin,
      @NonNull RecyclerView recvSignin, @NonNull PhoneEditextView regPhone,
      @NonNull LinearLayout rlConfirm, @NonNull Button signinRegBtn, @NonNull Button signinSigninBtn,
      @NonNull TextView textCountryCode, @NonNull TextView tipPhone, @NonNull TextView tvApple,
      @NonNull TextView tvConfirm, @NonNull TextView tvFb, @NonNull TextView tvGoogle) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnBack = btnBack;
    this.facebookLoginButton = facebookLoginButton;
    this.llAppleClick = llAppleClick;
    this.llBottom = llBottom;
    this.llFbClick = llFbClick;
    this.llGoogleClick = llGoogleClick;
    this.llPhone = llPhone;
    this.progressBarSignin = progressBarSignin;
    this.recvSignin = recvSignin;
    this.regPhone = regPhone;
    this.rlConfirm = rlConfirm;
    this.signinRegBtn = signinRegBtn;
    this.signinSigninBtn = signinSigninBtn;
    this.textCountryCode = textCountryCode;
    this.tipPhone = tipPhone;
    this.tvApple = tvApple;
    this.tvConfirm = tvConfirm;
    this.tvFb = tvFb;
    this.tvGoogle = tvGoogle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySigninV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySigninV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the result is the layout root rather than parent, then
    // attaches by hand. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_signin_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySigninV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A labelled block: each failed lookup breaks out to the error path below, with id holding the
    // ID that was just tried.
    missingId: {
      id = R.id.banner;
      // findChildViewById searches the views below rootView and returns null when none has this
      // ID.
      XBanner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.facebook_login_button;
      // The generic return is cast to LoginButton at this assignment, so a different class under
      // this ID throws ClassCastException here, not the missing-view error.
      LoginButton facebookLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginButton == null) {
        break missingId;
      }

      id = R.id.ll_apple_click;
      LinearLayout llAppleClick = ViewBindings.findChildViewById(rootView, id);
      if (llAppleClick == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_fb_click;
      LinearLayout llFbClick = ViewBindings.findChildViewById(rootView, id);
      if (llFbClick == null) {
        break missingId;
      }

      id = R.id.ll_google_click;
      LinearLayout llGoogleClick = ViewBindings.findChildViewById(rootView, id);
      if (llGoogleClick == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      LinearLayout llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.progress_bar_signin;
      // The ID is looked up as a RelativeLayout, matching the field's type; a progress widget
      // placed under this ID would fail the cast.
      RelativeLayout progressBarSignin = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSignin == null) {
        break missingId;
      }

      id = R.id.recv_signin;
      RecyclerView recvSignin = ViewBindings.findChildViewById(rootView, id);
      if (recvSignin == null) {
        break missingId;
      }

      id = R.id.reg_phone;
      PhoneEditextView regPhone = ViewBindings.findChildViewById(rootView, id);
      if (regPhone == null) {
        break missingId;
      }

      id = R.id.rl_confirm;
      LinearLayout rlConfirm = ViewBindings.findChildViewById(rootView, id);
      if (rlConfirm == null) {
        break missingId;
      }

      id = R.id.signin_reg_btn;
      Button signinRegBtn = ViewBindings.findChildViewById(rootView, id);
      if (signinRegBtn == null) {
        break missingId;
      }

      id = R.id.signin_signin_btn;
      Button signinSigninBtn = ViewBindings.findChildViewById(rootView, id);
      if (signinSigninBtn == null) {
        break missingId;
      }

      id = R.id.text_countryCode;
      TextView textCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (textCountryCode == null) {
        break missingId;
      }

      id = R.id.tip_phone;
      TextView tipPhone = ViewBindings.findChildViewById(rootView, id);
      if (tipPhone == null) {
        break missingId;
      }

      id = R.id.tv_apple;
      TextView tvApple = ViewBindings.findChildViewById(rootView, id);
      if (tvApple == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_fb;
      TextView tvFb = ViewBindings.findChildViewById(rootView, id);
      if (tvFb == null) {
        break missingId;
      }

      id = R.id.tv_google;
      // Last of the twenty checks; reaching the return below means every lookup found its view.
      TextView tvGoogle = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogle == null) {
        break missingId;
      }

      // Passes the views in constructor order; the cast throws ClassCastException if the layout's
      // root is not a RelativeLayout.
      return new ActivitySigninV2Binding((RelativeLayout) rootView, banner, btnBack,
          facebookLoginButton, llAppleClick, llBottom, llFbClick, llGoogleClick, llPhone,
          progressBarSignin, recvSignin, regPhone, rlConfirm, signinRegBtn, signinSigninBtn,
          textCountryCode, tipPhone, tvApple, tvConfirm, tvFb, tvGoogle);
    }
    // Names only the first missing view: if both tip_phone and tv_google are absent, the message
    // names tip_phone because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
