/*
 * Binds the content_main layout to typed view references so callers can reach its widgets without
 * their own findViewById calls. Both inflate paths build the view tree and pass it to bind, which
 * looks up each required child id in a fixed order and stores the results in final fields. The
 * root LinearLayout also serves as contentMain. Fields are set only in the constructor, so a new
 * view tree needs a new bind. If a required child is absent, bind throws instead of returning a
 * partly filled binding.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class ContentMainBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind passes the same object in as contentMain, so
   * the two references are always identical.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView balanceBonus;

  @NonNull
  public final TextView balanceCard;

  @NonNull
  public final TextView balanceCredit;

  @NonNull
  public final LinearLayout bonusBalContainer;

  @NonNull
  public final LinearLayout cardBalContainer;

  @NonNull
  public final TextView cardId;

  /**
   * Not found by child lookup: bind fills this with the root view itself.
   */
  @NonNull
  public final LinearLayout contentMain;

  @NonNull
  public final LinearLayout creditBalContainer;

  @NonNull
  public final LinearLayout editCreditBtn;

  @NonNull
  public final LinearLayout llRoomStatus;

  @NonNull
  public final LinearLayout llSrc;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final LinearLayout mainReloadBtn;

  @NonNull
  public final TextView manualBtn;

  @NonNull
  public final ImageView startBtn;

  @NonNull
  public final TextView textWashbardSrc;

  @NonNull
  public final TextView tvOr;

  @NonNull
  public final TextView userId;

  /**
   * Private, so instances come only from bind, which checks every child for null before calling
   * this.
   */
  private ContentMainBinding(@NonNull LinearLayout rootView, @NonNull TextView balanceBonus,
      @NonNull TextView balanceCard, @NonNull TextView balanceCredit,
      @NonNull LinearLayout bonusBalContainer, @NonNull LinearLayout cardBalContainer,
      @NonNull TextView cardId, @NonNull LinearLayout contentMain,
      @NonNull LinearLayout creditBalContainer, @NonNull LinearLayout editCreditBtn,
      @NonNull LinearLayout llRoomStatus, @NonNull LinearLayout llSrc,
      @NonNull LinearLayout mainContent, @NonNull LinearLayout mainReloadBtn,
      @NonNull TextView manualBtn, @NonNull ImageView startBtn, @NonNull TextView textWashbardSrc,
      @NonNull TextView tvOr, @NonNull TextView userId) {
    this.rootView = rootView;
    this.balanceBonus = balanceBonus;
    this.balanceCard = balanceCard;
    this.balanceCredit = balanceCredit;
    this.bonusBalContainer = bonusBalContainer;
    this.cardBalContainer = cardBalContainer;
    this.cardId = cardId;
    this.contentMain = contentMain;
    this.creditBalContainer = creditBalContainer;
    this.editCreditBtn = editCreditBtn;
    this.llRoomStatus = llRoomStatus;
    this.llSrc = llSrc;
    this.mainContent = mainContent;
    this.mainReloadBtn = mainReloadBtn;
    this.manualBtn = manualBtn;
    this.startBtn = startBtn;
    this.textWashbardSrc = textWashbardSrc;
    this.tvOr = tvOr;
    this.userId = userId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The narrowed return type lets callers use LinearLayout methods on the root without a cast.
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes get no container to build layout params
    // from, and nothing is attached. The caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching, so the parent only supplies layout
    // params and the returned view is the layout's root rather than the parent. Attaching happens
    // next via addView.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with NullPointerException, so callers
      // that attach must pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Succeeds only if every required id is found under the root, and reports the first one that is
   * not. For example, if balance_bonus and balance_card resolve but balance_credit does not, the
   * block is left with id still holding R.id.balance_credit, and the exception message names that
   * entry.
   */
  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in `id`.
    int id;
    missingId: {
      id = R.id.balance_bonus;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment. A view with this id but of another class throws ClassCastException instead of
      // being reported as missing.
      TextView balanceBonus = ViewBindings.findChildViewById(rootView, id);
      if (balanceBonus == null) {
        break missingId;
      }

      id = R.id.balance_card;
      TextView balanceCard = ViewBindings.findChildViewById(rootView, id);
      if (balanceCard == null) {
        break missingId;
      }

      id = R.id.balance_credit;
      TextView balanceCredit = ViewBindings.findChildViewById(rootView, id);
      if (balanceCredit == null) {
        break missingId;
      }

      id = R.id.bonus_bal_container;
      LinearLayout bonusBalContainer = ViewBindings.findChildViewById(rootView, id);
      if (bonusBalContainer == null) {
        break missingId;
      }

      id = R.id.card_bal_container;
      LinearLayout cardBalContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardBalContainer == null) {
        break missingId;
      }

      id = R.id.card_id;
      TextView cardId = ViewBindings.findChildViewById(rootView, id);
      if (cardId == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException. It runs only after
      // the six lookups above have succeeded, so a missing earlier id is reported first.
      LinearLayout contentMain = (LinearLayout) rootView;

      id = R.id.credit_bal_container;
      LinearLayout creditBalContainer = ViewBindings.findChildViewById(rootView, id);
      if (creditBalContainer == null) {
        break missingId;
      }

      id = R.id.edit_credit_btn;
      LinearLayout editCreditBtn = ViewBindings.findChildViewById(rootView, id);
      if (editCreditBtn == null) {
        break missingId;
      }

      id = R.id.ll_room_status;
      LinearLayout llRoomStatus = ViewBindings.findChildViewById(rootView, id);
      if (llRoomStatus == null) {
        break missingId;
      }

      id = R.id.ll_src;
      LinearLayout llSrc = ViewBindings.findChildViewById(rootView, id);
      if (llSrc == null) {
        break missingId;
      }

      id = R.id.main_content;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.main_reload_btn;
      LinearLayout mainReloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (mainReloadBtn == null) {
        break missingId;
      }

      id = R.id.manual_btn;
      TextView manualBtn = ViewBindings.findChildViewById(rootView, id);
      if (manualBtn == null) {
        break missingId;
      }

      id = R.id.start_btn;
      ImageView startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.text_washbard_src;
      TextView textWashbardSrc = ViewBindings.findChildViewById(rootView, id);
      if (textWashbardSrc == null) {
        break missingId;
      }

      id = R.id.tv_or;
      TextView tvOr = ViewBindings.findChildViewById(rootView, id);
      if (tvOr == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The root goes in twice, as rootView and as
      // contentMain.
      return new ContentMainBinding((LinearLayout) rootView, balanceBonus, balanceCard,
          balanceCredit, bonusBalContainer, cardBalContainer, cardId, contentMain,
          creditBalContainer, editCreditBtn, llRoomStatus, llSrc, mainContent, mainReloadBtn,
          manualBtn, startBtn, textWashbardSrc, tvOr, userId);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full
    // package:type/entry name for the message, so the error shows a readable name rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
