/*
 * Holds typed references to the views of the activity_auto_refill_v2 layout, so callers reach each
 * child without a lookup of their own. A caller either inflates the layout with one of the two
 * inflate methods or passes an already inflated root to bind. Both paths end in bind, which finds
 * each required child by id and builds the instance. The search stops at the first absent child
 * and throws, so an instance exists only when all fifteen looked-up children were found. Every
 * field is final and is set once in the private constructor.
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

public final class ActivityAutoRefillV2Binding implements ViewBinding {
  /**
   * The root of the inflated layout, which getRoot returns; rootContainer refers to this same
   * object.
   */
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
  public final ImageView ivTurnoff;

  @NonNull
  public final LinearLayout llOtherCheckbtn;

  @NonNull
  public final LinearLayout llOthermoney;

  @NonNull
  public final LinearLayout llPayment;

  @NonNull
  public final LinearLayout llTurnOff;

  @NonNull
  public final RecyclerView recycleViewMoneyListV2;

  /**
   * Not looked up as a child: bind fills it by casting the root view itself, so it is the same
   * FrameLayout as rootView.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final LinearLayout slLlRoot;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final TextView tvAddAmount;

  @NonNull
  public final TextView tvHintMini;

  @NonNull
  public final TextView tvTitleHint;

  /**
   * Private, so instances come only from bind, after every lookup has returned a view; the
   * constructor stores the references as given and checks nothing.
   */
  private ActivityAutoRefillV2Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView afCardLogo, @NonNull TextView afCardNumber,
      @NonNull LinearLayout contentContainer, @NonNull ImageView ivCheckAdd,
      @NonNull ImageView ivTurnoff, @NonNull LinearLayout llOtherCheckbtn,
      @NonNull LinearLayout llOthermoney, @NonNull LinearLayout llPayment,
      @NonNull LinearLayout llTurnOff, @NonNull RecyclerView recycleViewMoneyListV2,
      @NonNull FrameLayout rootContainer, @NonNull LinearLayout slLlRoot,
      @NonNull View statusBarBg, @NonNull TextView tvAddAmount, @NonNull TextView tvHintMini,
      @NonNull TextView tvTitleHint) {
    this.rootView = rootView;
    this.afCardLogo = afCardLogo;
    this.afCardNumber = afCardNumber;
    this.contentContainer = contentContainer;
    this.ivCheckAdd = ivCheckAdd;
    this.ivTurnoff = ivTurnoff;
    this.llOtherCheckbtn = llOtherCheckbtn;
    this.llOthermoney = llOthermoney;
    this.llPayment = llPayment;
    this.llTurnOff = llTurnOff;
    this.recycleViewMoneyListV2 = recycleViewMoneyListV2;
    this.rootContainer = rootContainer;
    this.slLlRoot = slLlRoot;
    this.statusBarBg = statusBarBg;
    this.tvAddAmount = tvAddAmount;
    this.tvHintMini = tvHintMini;
    this.tvTitleHint = tvTitleHint;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot from View to FrameLayout, so callers can use
   * the root as a FrameLayout without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root of the layout gets no LayoutParams from a parent
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityAutoRefillV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so that it can build matching LayoutParams, and attach is
   * always false there; any attaching is done afterwards with addView. When attachToParent is
   * true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static ActivityAutoRefillV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_auto_refill_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths finish here, so a layout that lacks any required id fails as soon as it
    // is inflated.
    return bind(root);
  }

  /**
   * Looks up the children in a fixed order and returns a binding only if all of them are found.
   * Example: if the root has af_cardLogo but not af_cardNumber, id holds R.id.af_cardNumber at the
   * break, the exception names that resource, and the later ids are never checked.
   */
  @NonNull
  public static ActivityAutoRefillV2Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the exception below.
    int id;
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

      id = R.id.iv_turnoff;
      ImageView ivTurnoff = ViewBindings.findChildViewById(rootView, id);
      if (ivTurnoff == null) {
        break missingId;
      }

      id = R.id.ll_other_checkbtn;
      LinearLayout llOtherCheckbtn = ViewBindings.findChildViewById(rootView, id);
      if (llOtherCheckbtn == null) {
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

      id = R.id.ll_turn_off;
      LinearLayout llTurnOff = ViewBindings.findChildViewById(rootView, id);
      if (llTurnOff == null) {
        break missingId;
      }

      id = R.id.recycleView_money_list_v2;
      RecyclerView recycleViewMoneyListV2 = ViewBindings.findChildViewById(rootView, id);
      if (recycleViewMoneyListV2 == null) {
        break missingId;
      }

      // No lookup here and id is left unchanged; the root itself is used, and the cast throws
      // ClassCastException rather than the missing-view exception if the root is not a
      // FrameLayout.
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

      id = R.id.tv_hint_mini;
      TextView tvHintMini = ViewBindings.findChildViewById(rootView, id);
      if (tvHintMini == null) {
        break missingId;
      }

      id = R.id.tv_title_hint;
      TextView tvTitleHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHint == null) {
        break missingId;
      }

      return new ActivityAutoRefillV2Binding((FrameLayout) rootView, afCardLogo, afCardNumber,
          contentContainer, ivCheckAdd, ivTurnoff, llOtherCheckbtn, llOthermoney, llPayment,
          llTurnOff, recycleViewMoneyListV2, rootContainer, slLlRoot, statusBarBg, tvAddAmount,
          tvHintMini, tvTitleHint);
    }
    // Turns the numeric id into its resource name, in the package:type/entry form, so the message
    // shows which layout id is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull promise of bind and of both
    // inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
