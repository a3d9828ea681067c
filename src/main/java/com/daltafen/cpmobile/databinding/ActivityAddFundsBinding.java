/*
 * Binds the activity_add_funds layout to fourteen typed references on a FrameLayout root. These
 * include the card logo and number views, the LinearLayout sections, a RecyclerView and three text
 * views. inflate produces the tree, and bind walks twelve id lookups in a fixed order. bind
 * creates the binding only if every lookup returns a view; otherwise it throws with the name of
 * the first missing id. The root is reused as rootContainer. Callers hold one instance per
 * inflated tree and use getRoot to place it, for example as an activity's content view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class ActivityAddFundsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView afCardLogo;

  @NonNull
  public final TextView afCardNumber;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView ivCheckAdd;

  @NonNull
  public final LinearLayout llOthermoney;

  @NonNull
  public final LinearLayout llPayment;

  @NonNull
  public final RecyclerView recycleViewMoneyList;

  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final LinearLayout slLlRoot;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final TextView tvAddAmount;

  @NonNull
  public final TextView tvFeeMsg;

  @NonNull
  public final TextView tvHintMini;

  /**
   * Private, so every instance comes from bind with all references already checked for null.
   */
  private ActivityAddFundsBinding(@NonNull FrameLayout rootView, @NonNull ImageView afCardLogo,
      @NonNull TextView afCardNumber, @NonNull LinearLayout contentContainer,
      @NonNull ImageView ivCheckAdd, @NonNull LinearLayout llOthermoney,
      @NonNull LinearLayout llPayment, @NonNull RecyclerView recycleViewMoneyList,
      @NonNull FrameLayout rootContainer, @NonNull LinearLayout slLlRoot, @NonNull View statusBarBg,
      @NonNull TextView tvAddAmount, @NonNull TextView tvFeeMsg, @NonNull TextView tvHintMini) {
    this.rootView = rootView;
    this.afCardLogo = afCardLogo;
    this.afCardNumber = afCardNumber;
    this.contentContainer = contentContainer;
    this.ivCheckAdd = ivCheckAdd;
    this.llOthermoney = llOthermoney;
    this.llPayment = llPayment;
    this.recycleViewMoneyList = recycleViewMoneyList;
    this.rootContainer = rootContainer;
    this.slLlRoot = slLlRoot;
    this.statusBarBg = statusBarBg;
    this.tvAddAmount = tvAddAmount;
    this.tvFeeMsg = tvFeeMsg;
    this.tvHintMini = tvHintMini;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddFundsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment. The returned root is detached until the
    // caller adds or sets it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddFundsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here. Attaching happens below
    // and throws NullPointerException if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.activity_add_funds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddFundsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Twelve lookups follow, each setting id before searching. The first null result breaks to the
    // exception with id naming that view, so later views are never searched.
    missingId: {
      id = R.id.af_cardLogo;
      ImageView afCardLogo = ViewBindings.findChildViewById(rootView, id);
      if (afCardLogo == null) {
        break missingId;
      }

      id = R.id.af_cardNumber;
      TextView afCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (afCardNumber == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.iv_check_add;
      ImageView ivCheckAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckAdd == null) {
        break missingId;
      }

      id = R.id.ll_othermoney;
      LinearLayout llOthermoney = ViewBindings.findChildViewById(rootView, id);
      if (llOthermoney == null) {
        break missingId;
      }

      id = R.id.ll_payment;
      LinearLayout llPayment = ViewBindings.findChildViewById(rootView, id);
      if (llPayment == null) {
        break missingId;
      }

      // The RecyclerView is found here but gets no adapter or layout manager in this class.
      // Whoever uses the binding must set those before the list shows items.
      id = R.id.recycleView_money_list;
      RecyclerView recycleViewMoneyList = ViewBindings.findChildViewById(rootView, id);
      if (recycleViewMoneyList == null) {
        break missingId;
      }

      // No lookup is needed here: the root view is the container itself, so this step cannot fail.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.sl_ll_root;
      LinearLayout slLlRoot = ViewBindings.findChildViewById(rootView, id);
      if (slLlRoot == null) {
        break missingId;
      }

      id = R.id.status_bar_bg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.tv_addAmount;
      TextView tvAddAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAmount == null) {
        break missingId;
      }

      id = R.id.tv_fee_msg;
      TextView tvFeeMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvFeeMsg == null) {
        break missingId;
      }

      id = R.id.tv_hint_mini;
      TextView tvHintMini = ViewBindings.findChildViewById(rootView, id);
      if (tvHintMini == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The FrameLayout cast throws
      // ClassCastException if the layout's root type changes.
      return new ActivityAddFundsBinding((FrameLayout) rootView, afCardLogo, afCardNumber, contentContainer, ivCheckAdd, llOthermoney, llPayment, recycleViewMoneyList, rootContainer, slLlRoot, statusBarBg, tvAddAmount, tvFeeMsg, tvHintMini);
    }
    // getResourceName renders the failing id as package:type/name, which makes the exception point
    // to the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
