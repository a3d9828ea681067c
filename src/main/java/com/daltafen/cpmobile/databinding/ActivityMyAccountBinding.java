/*
 * Holds the views of the activity_my_account layout, the largest of these bindings, as final
 * fields, so callers reach them without repeated lookups. Either inflate method builds the tree
 * and passes it to bind, or bind can be called directly on an existing tree. bind looks up every
 * required child by id in a fixed order, then casts the root for rootContainer. It stops at the
 * first absent view and names it in the exception; otherwise it passes everything to the private
 * constructor. The object exposes only references; it keeps no other state.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class ActivityMyAccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Typed as Button, so bind casts the view found under delete_account_tv to Button, and a view of
   * another class there throws ClassCastException.
   */
  @NonNull
  public final Button deleteAccountTv;

  @NonNull
  public final LinearLayout llAllView;

  @NonNull
  public final LinearLayout llImgCard;

  @NonNull
  public final LinearLayout llTransCard;

  @NonNull
  public final ImageView myaIvCardLogo;

  @NonNull
  public final ImageView myaIvLocation;

  @NonNull
  public final ImageView myaIvTranscard;

  @NonNull
  public final LinearLayout myaLlAutorefill;

  @NonNull
  public final LinearLayout myaLlCc;

  @NonNull
  public final LinearLayout myaLlChangeEmail;

  @NonNull
  public final LinearLayout myaLlChangeMP;

  @NonNull
  public final LinearLayout myaLlChangePsw;

  @NonNull
  public final LinearLayout myaLlSecondSetPayment;

  @NonNull
  public final LinearLayout myaLlSetLocation;

  @NonNull
  public final LinearLayout myaLlSetPayment;

  @NonNull
  public final LinearLayout myaLlTransactCard;

  @NonNull
  public final TextView myaTvCcNum;

  @NonNull
  public final TextView myaTvEmail;

  @NonNull
  public final TextView myaTvLocation;

  @NonNull
  public final TextView myaTvPhone;

  @NonNull
  public final TextView myaTvSetpayment;

  @NonNull
  public final TextView myaTvTitle;

  @NonNull
  public final TextView myaTvTransactCard;

  /**
   * Filled by casting the root in bind, not by an id lookup, so it is identical to rootView.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final TextView tvOnOrOff;

  /**
   * Only bind calls this, and only after every lookup succeeded, so each field is non-null. Many
   * parameters share a type, so arguments must stay in exactly this order. Swapping two
   * LinearLayout arguments still compiles but would bind the wrong views.
   */
  private ActivityMyAccountBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull Button deleteAccountTv,
      @NonNull LinearLayout llAllView, @NonNull LinearLayout llImgCard,
      @NonNull LinearLayout llTransCard, @NonNull ImageView myaIvCardLogo,
      @NonNull ImageView myaIvLocation, @NonNull ImageView myaIvTranscard,
      @NonNull LinearLayout myaLlAutorefill, @NonNull LinearLayout myaLlCc,
      @NonNull LinearLayout myaLlChangeEmail, @NonNull LinearLayout myaLlChangeMP,
      @NonNull LinearLayout myaLlChangePsw, @NonNull LinearLayout myaLlSecondSetPayment,
      @NonNull LinearLayout myaLlSetLocation, @NonNull LinearLayout myaLlSetPayment,
      @NonNull LinearLayout myaLlTransactCard, @NonNull TextView myaTvCcNum,
      @NonNull TextView myaTvEmail, @NonNull TextView myaTvLocation, @NonNull TextView myaTvPhone,
      @NonNull TextView myaTvSetpayment, @NonNull TextView myaTvTitle,
      @NonNull TextView myaTvTransactCard, @NonNull FrameLayout rootContainer,
      @NonNull View statusBarBg, @NonNull TextView tvOnOrOff) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.deleteAccountTv = deleteAccountTv;
    this.llAllView = llAllView;
    this.llImgCard = llImgCard;
    this.llTransCard = llTransCard;
    this.myaIvCardLogo = myaIvCardLogo;
    this.myaIvLocation = myaIvLocation;
    this.myaIvTranscard = myaIvTranscard;
    this.myaLlAutorefill = myaLlAutorefill;
    this.myaLlCc = myaLlCc;
    this.myaLlChangeEmail = myaLlChangeEmail;
    this.myaLlChangeMP = myaLlChangeMP;
    this.myaLlChangePsw = myaLlChangePsw;
    this.myaLlSecondSetPayment = myaLlSecondSetPayment;
    this.myaLlSetLocation = myaLlSetLocation;
    this.myaLlSetPayment = myaLlSetPayment;
    this.myaLlTransactCard = myaLlTransactCard;
    this.myaTvCcNum = myaTvCcNum;
    this.myaTvEmail = myaTvEmail;
    this.myaTvLocation = myaTvLocation;
    this.myaTvPhone = myaTvPhone;
    this.myaTvSetpayment = myaTvSetpayment;
    this.myaTvTitle = myaTvTitle;
    this.myaTvTransactCard = myaTvTransactCard;
    this.rootContainer = rootContainer;
    this.statusBarBg = statusBarBg;
    this.tvOnOrOff = tvOnOrOff;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout parameters, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater, so parent only supplies layout parameters. Attaching happens
    // through the addView below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyAccountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in the order written, and each one writes id before searching. So after a break,
    // id is the first absent view in this order, not necessarily the only one. For example, if
    // mya_tv_email and tv_on_or_off are both missing, the exception names mya_tv_email, and
    // tv_on_or_off is reported only once mya_tv_email is present again.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // findChildViewById casts its result to the declared type, so a view of the wrong class
      // under an id throws ClassCastException instead of breaking out to the message below.
      id = R.id.delete_account_tv;
      Button deleteAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountTv == null) {
        break missingId;
      }

      id = R.id.ll_allView;
      LinearLayout llAllView = ViewBindings.findChildViewById(rootView, id);
      if (llAllView == null) {
        break missingId;
      }

      id = R.id.ll_img_card;
      LinearLayout llImgCard = ViewBindings.findChildViewById(rootView, id);
      if (llImgCard == null) {
        break missingId;
      }

      id = R.id.ll_trans_card;
      LinearLayout llTransCard = ViewBindings.findChildViewById(rootView, id);
      if (llTransCard == null) {
        break missingId;
      }

      id = R.id.mya_iv_cardLogo;
      ImageView myaIvCardLogo = ViewBindings.findChildViewById(rootView, id);
      if (myaIvCardLogo == null) {
        break missingId;
      }

      id = R.id.mya_iv_location;
      ImageView myaIvLocation = ViewBindings.findChildViewById(rootView, id);
      if (myaIvLocation == null) {
        break missingId;
      }

      id = R.id.mya_iv_transcard;
      ImageView myaIvTranscard = ViewBindings.findChildViewById(rootView, id);
      if (myaIvTranscard == null) {
        break missingId;
      }

      id = R.id.mya_ll_autorefill;
      LinearLayout myaLlAutorefill = ViewBindings.findChildViewById(rootView, id);
      if (myaLlAutorefill == null) {
        break missingId;
      }

      id = R.id.mya_ll_cc;
      LinearLayout myaLlCc = ViewBindings.findChildViewById(rootView, id);
      if (myaLlCc == null) {
        break missingId;
      }

      id = R.id.mya_ll_changeEmail;
      LinearLayout myaLlChangeEmail = ViewBindings.findChildViewById(rootView, id);
      if (myaLlChangeEmail == null) {
        break missingId;
      }

      id = R.id.mya_ll_changeMP;
      LinearLayout myaLlChangeMP = ViewBindings.findChildViewById(rootView, id);
      if (myaLlChangeMP == null) {
        break missingId;
      }

      id = R.id.mya_ll_changePsw;
      LinearLayout myaLlChangePsw = ViewBindings.findChildViewById(rootView, id);
      if (myaLlChangePsw == null) {
        break missingId;
      }

      id = R.id.mya_ll_second_set_payment;
      LinearLayout myaLlSecondSetPayment = ViewBindings.findChildViewById(rootView, id);
      if (myaLlSecondSetPayment == null) {
        break missingId;
      }

      id = R.id.mya_ll_setLocation;
      LinearLayout myaLlSetLocation = ViewBindings.findChildViewById(rootView, id);
      if (myaLlSetLocation == null) {
        break missingId;
      }

      id = R.id.mya_ll_setPayment;
      LinearLayout myaLlSetPayment = ViewBindings.findChildViewById(rootView, id);
      if (myaLlSetPayment == null) {
        break missingId;
      }

      id = R.id.mya_ll_transact_card;
      LinearLayout myaLlTransactCard = ViewBindings.findChildViewById(rootView, id);
      if (myaLlTransactCard == null) {
        break missingId;
      }

      id = R.id.mya_tv_cc_num;
      TextView myaTvCcNum = ViewBindings.findChildViewById(rootView, id);
      if (myaTvCcNum == null) {
        break missingId;
      }

      id = R.id.mya_tv_email;
      TextView myaTvEmail = ViewBindings.findChildViewById(rootView, id);
      if (myaTvEmail == null) {
        break missingId;
      }

      id = R.id.mya_tv_location;
      TextView myaTvLocation = ViewBindings.findChildViewById(rootView, id);
      if (myaTvLocation == null) {
        break missingId;
      }

      id = R.id.mya_tv_phone;
      TextView myaTvPhone = ViewBindings.findChildViewById(rootView, id);
      if (myaTvPhone == null) {
        break missingId;
      }

      id = R.id.mya_tv_setpayment;
      TextView myaTvSetpayment = ViewBindings.findChildViewById(rootView, id);
      if (myaTvSetpayment == null) {
        break missingId;
      }

      id = R.id.mya_tv_title;
      TextView myaTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (myaTvTitle == null) {
        break missingId;
      }

      id = R.id.mya_tv_transact_card;
      TextView myaTvTransactCard = ViewBindings.findChildViewById(rootView, id);
      if (myaTvTransactCard == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root is reached by cast. A root
      // that is not a FrameLayout throws ClassCastException here. id is left as it was, and the
      // next step overwrites it before searching.
      FrameLayout rootContainer = (FrameLayout) rootView;

      // status_bar_bg and tv_on_or_off are still searched after the cast, so a missing one breaks
      // out with its own id as usual.
      id = R.id.status_bar_bg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.tv_on_or_off;
      TextView tvOnOrOff = ViewBindings.findChildViewById(rootView, id);
      if (tvOnOrOff == null) {
        break missingId;
      }

      // Every lookup above succeeded to reach here. The order of arguments must match the
      // constructor's parameter list one for one.
      return new ActivityMyAccountBinding((FrameLayout) rootView, contentContainer, deleteAccountTv,
          llAllView, llImgCard, llTransCard, myaIvCardLogo, myaIvLocation, myaIvTranscard,
          myaLlAutorefill, myaLlCc, myaLlChangeEmail, myaLlChangeMP, myaLlChangePsw,
          myaLlSecondSetPayment, myaLlSetLocation, myaLlSetPayment, myaLlTransactCard, myaTvCcNum,
          myaTvEmail, myaTvLocation, myaTvPhone, myaTvSetpayment, myaTvTitle, myaTvTransactCard,
          rootContainer, statusBarBg, tvOnOrOff);
    }
    // getResourceName maps the numeric id to its resource name for the message. The failure is
    // always a NullPointerException; bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
