/*
 * Maps the activity_add_payment layout onto typed fields: a FrameLayout root, six LinearLayout
 * rows, the myaIvCardLogo image, two text views and a status bar background view. inflate loads
 * the layout and bind collects the views. bind searches for each child by id, in declaration
 * order, and aborts with a NullPointerException naming the first absent id. No lookup is made for
 * rootContainer, because it is the root itself.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class ActivityAddPaymentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout llCard;

  @NonNull
  public final LinearLayout llGoogle;

  @NonNull
  public final LinearLayout llModify;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final LinearLayout llStudentcard;

  @NonNull
  public final ImageView myaIvCardLogo;

  @NonNull
  public final TextView myaTvPayment;

  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final TextView textAddAndModify;

  /**
   * Takes eleven already-resolved views plus the root. Only bind calls it, after confirming that
   * each one is non-null.
   */
  private ActivityAddPaymentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull LinearLayout llCard,
      @NonNull LinearLayout llGoogle, @NonNull LinearLayout llModify, @NonNull LinearLayout llRoot,
      @NonNull LinearLayout llStudentcard, @NonNull ImageView myaIvCardLogo,
      @NonNull TextView myaTvPayment, @NonNull FrameLayout rootContainer,
      @NonNull View statusBarBg, @NonNull TextView textAddAndModify) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.llCard = llCard;
    this.llGoogle = llGoogle;
    this.llModify = llModify;
    this.llRoot = llRoot;
    this.llStudentcard = llStudentcard;
    this.myaIvCardLogo = myaIvCardLogo;
    this.myaTvPayment = myaTvPayment;
    this.rootContainer = rootContainer;
    this.statusBarBg = statusBarBg;
    this.textAddAndModify = textAddAndModify;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so root layout params from the layout file are not applied
    // until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind always receives the inflated root itself. When
    // attaching is requested, the separate addView does it and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddPaymentBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // The block is exited either by returning a finished binding or by a break, and every break
    // lands on the exception below with id set to the failed lookup.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.ll_card;
      LinearLayout llCard = ViewBindings.findChildViewById(rootView, id);
      if (llCard == null) {
        break missingId;
      }

      id = R.id.ll_google;
      LinearLayout llGoogle = ViewBindings.findChildViewById(rootView, id);
      if (llGoogle == null) {
        break missingId;
      }

      id = R.id.ll_modify;
      LinearLayout llModify = ViewBindings.findChildViewById(rootView, id);
      if (llModify == null) {
        break missingId;
      }

      id = R.id.ll_root;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.ll_studentcard;
      LinearLayout llStudentcard = ViewBindings.findChildViewById(rootView, id);
      if (llStudentcard == null) {
        break missingId;
      }

      id = R.id.mya_iv_cardLogo;
      ImageView myaIvCardLogo = ViewBindings.findChildViewById(rootView, id);
      if (myaIvCardLogo == null) {
        break missingId;
      }

      id = R.id.mya_tv_payment;
      TextView myaTvPayment = ViewBindings.findChildViewById(rootView, id);
      if (myaTvPayment == null) {
        break missingId;
      }

      // rootContainer needs no search because it is the root view cast to FrameLayout, so it is
      // the same view that getRoot returns.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.status_bar_bg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.text_addAndModify;
      TextView textAddAndModify = ViewBindings.findChildViewById(rootView, id);
      if (textAddAndModify == null) {
        break missingId;
      }

      // Reached only when all ten searched views were found. The FrameLayout cast throws
      // ClassCastException if the root is of another type.
      return new ActivityAddPaymentBinding((FrameLayout) rootView, contentContainer, llCard,
          llGoogle, llModify, llRoot, llStudentcard, myaIvCardLogo, myaTvPayment, rootContainer,
          statusBarBg, textAddAndModify);
    }
    // Looks up the readable name of the id that was not found and puts it in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
