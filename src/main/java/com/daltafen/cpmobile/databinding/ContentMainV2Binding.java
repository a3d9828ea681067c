/*
 * Binds the content_main_v2 layout, whose root is a RelativeLayout, to typed references for its
 * cards, buttons, text views, a RecyclerView and a SmartRefreshLayout. Both inflate paths build
 * the view tree and pass it to bind. bind looks up each required child id in a fixed order and
 * passes the results to the private constructor, which sets every final field once. The root view
 * is not looked up by id; it is stored both as rootView and as svHome. The binding only locates
 * views and configures none of them, so adapters, listeners and text are left to the caller.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ContentMainV2Binding implements ViewBinding {
  /**
   * Root returned by getRoot. bind stores the same object in svHome, so the two never differ.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout badgeFrame;

  @NonNull
  public final CardView card1;

  @NonNull
  public final CardView card2;

  @NonNull
  public final CardView card3;

  @NonNull
  public final CardView card4;

  @NonNull
  public final ImageView imgHomeMarket;

  @NonNull
  public final ImageView ivChangeWalletIcon;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llAutoRefill;

  @NonNull
  public final LinearLayout llEnterNumber;

  @NonNull
  public final LinearLayout llNavi;

  @NonNull
  public final LinearLayout llRefill;

  @NonNull
  public final LinearLayout llScanCode;

  @NonNull
  public final LinearLayout llStartMachine;

  @NonNull
  public final LinearLayout llWallet;

  /**
   * bind only locates this view; it sets no adapter on it.
   */
  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final RelativeLayout rlCycleStatus;

  @NonNull
  public final RelativeLayout rlLocation;

  @NonNull
  public final RelativeLayout rlWallet;

  /**
   * Declared with the library's SmartRefreshLayout type. The view carrying this id must be that
   * class or a subclass, otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout smartRrefreshLayout;

  /**
   * Not found by child lookup: bind fills this with the root view itself, so it is the same
   * RelativeLayout that getRoot returns.
   */
  @NonNull
  public final RelativeLayout svHome;

  @NonNull
  public final TextView tvAddFuns;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvChangeWallet;

  @NonNull
  public final TextView tvCycle;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvLocationInfo;

  @NonNull
  public final TextView tvRoomNameOrUln;

  @NonNull
  public final TextView tvSetLaundryLocation;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private, so instances come only from bind, which passes non-null references only after every
   * lookup has succeeded.
   */
  private ContentMainV2Binding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout badgeFrame, @NonNull CardView card1, @NonNull CardView card2,
      @NonNull CardView card3, @NonNull CardView card4, @NonNull ImageView imgHomeMarket,
      @NonNull ImageView ivChangeWalletIcon, @NonNull LinearLayout llAccount,
      @NonNull LinearLayout llAutoRefill, @NonNull LinearLayout llEnterNumber,
      @NonNull LinearLayout llNavi, @NonNull LinearLayout llRefill, @NonNull LinearLayout llScanCode,
      @NonNull LinearLayout llStartMachine, @NonNull LinearLayout llWallet,
      @NonNull RecyclerView recycleView, @NonNull RelativeLayout rlCycleStatus,
      @NonNull RelativeLayout rlLocation, @NonNull RelativeLayout rlWallet,
      @NonNull SmartRefreshLayout smartRrefreshLayout, @NonNull RelativeLayout svHome,
      @NonNull TextView tvAddFuns, @NonNull TextView tvBadge, @NonNull TextView tvBalance,
      @NonNull TextView tvChangeWallet, @NonNull TextView tvCycle, @NonNull TextView tvIntro,
      @NonNull TextView tvLocationInfo, @NonNull TextView tvRoomNameOrUln,
      @NonNull TextView tvSetLaundryLocation, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.badgeFrame = badgeFrame;
    this.card1 = card1;
    this.card2 = card2;
    this.card3 = card3;
    this.card4 = card4;
    this.imgHomeMarket = imgHomeMarket;
    this.ivChangeWalletIcon = ivChangeWalletIcon;
    this.llAccount = llAccount;
    this.llAutoRefill = llAutoRefill;
    this.llEnterNumber = llEnterNumber;
    this.llNavi = llNavi;
    this.llRefill = llRefill;
    this.llScanCode = llScanCode;
    this.llStartMachine = llStartMachine;
    this.llWallet = llWallet;
    this.recycleView = recycleView;
    this.rlCycleStatus = rlCycleStatus;
    this.rlLocation = rlLocation;
    this.rlWallet = rlWallet;
    this.smartRrefreshLayout = smartRrefreshLayout;
    this.svHome = svHome;
    this.tvAddFuns = tvAddFuns;
    this.tvBadge = tvBadge;
    this.tvBalance = tvBalance;
    this.tvChangeWallet = tvChangeWallet;
    this.tvCycle = tvCycle;
    this.tvIntro = tvIntro;
    this.tvLocationInfo = tvLocationInfo;
    this.tvRoomNameOrUln = tvRoomNameOrUln;
    this.tvSetLaundryLocation = tvSetLaundryLocation;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The narrowed return type lets callers use RelativeLayout methods on the root without a cast.
    return rootView;
  }

  @NonNull
  public static ContentMainV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout_ attributes have no container to
    // build layout params from. The caller must place getRoot() into a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attaching, so the parent only supplies layout params
    // and the result is the layout's own root rather than the parent. Attaching is done separately
    // by addView.
    View root = inflater.inflate(R.layout.content_main_v2, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when every required id is found under the root. Otherwise it throws
   * NullPointerException naming the first id that was not found. For example, if badge_frame and
   * card_1 resolve but card_2 does not, the block is left with id holding R.id.card_2, and the
   * message names that entry. The lookups after it are never tried.
   */
  @NonNull
  public static ContentMainV2Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in `id`.
    int id;
    missingId: {
      id = R.id.badge_frame;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment. A view with a matching id but the wrong class raises ClassCastException rather
      // than the missing-view exception.
      FrameLayout badgeFrame = ViewBindings.findChildViewById(rootView, id);
      if (badgeFrame == null) {
        break missingId;
      }

      id = R.id.card_1;
      CardView card1 = ViewBindings.findChildViewById(rootView, id);
      if (card1 == null) {
        break missingId;
      }

      id = R.id.card_2;
      CardView card2 = ViewBindings.findChildViewById(rootView, id);
      if (card2 == null) {
        break missingId;
      }

      id = R.id.card_3;
      CardView card3 = ViewBindings.findChildViewById(rootView, id);
      if (card3 == null) {
        break missingId;
      }

      id = R.id.card_4;
      CardView card4 = ViewBindings.findChildViewById(rootView, id);
      if (card4 == null) {
        break missingId;
      }

      id = R.id.img_home_market;
      ImageView imgHomeMarket = ViewBindings.findChildViewById(rootView, id);
      if (imgHomeMarket == null) {
        break missingId;
      }

      id = R.id.iv_change_wallet_icon;
      ImageView ivChangeWalletIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeWalletIcon == null) {
        break missingId;
      }

      id = R.id.ll_account;
      LinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.ll_auto_refill;
      LinearLayout llAutoRefill = ViewBindings.findChildViewById(rootView, id);
      if (llAutoRefill == null) {
        break missingId;
      }

      id = R.id.ll_enter_number;
      LinearLayout llEnterNumber = ViewBindings.findChildViewById(rootView, id);
      if (llEnterNumber == null) {
        break missingId;
      }

      id = R.id.ll_navi;
      LinearLayout llNavi = ViewBindings.findChildViewById(rootView, id);
      if (llNavi == null) {
        break missingId;
      }

      id = R.id.ll_refill;
      LinearLayout llRefill = ViewBindings.findChildViewById(rootView, id);
      if (llRefill == null) {
        break missingId;
      }

      id = R.id.ll_scan_code;
      LinearLayout llScanCode = ViewBindings.findChildViewById(rootView, id);
      if (llScanCode == null) {
        break missingId;
      }

      id = R.id.ll_start_machine;
      LinearLayout llStartMachine = ViewBindings.findChildViewById(rootView, id);
      if (llStartMachine == null) {
        break missingId;
      }

      id = R.id.ll_wallet;
      LinearLayout llWallet = ViewBindings.findChildViewById(rootView, id);
      if (llWallet == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.rl_cycle_status;
      RelativeLayout rlCycleStatus = ViewBindings.findChildViewById(rootView, id);
      if (rlCycleStatus == null) {
        break missingId;
      }

      id = R.id.rl_location;
      RelativeLayout rlLocation = ViewBindings.findChildViewById(rootView, id);
      if (rlLocation == null) {
        break missingId;
      }

      id = R.id.rl_wallet;
      RelativeLayout rlWallet = ViewBindings.findChildViewById(rootView, id);
      if (rlWallet == null) {
        break missingId;
      }

      id = R.id.smartRrefreshLayout;
      SmartRefreshLayout smartRrefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRrefreshLayout == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, this cast throws ClassCastException. It runs only
      // once every lookup above has succeeded, so an earlier missing id is reported first.
      RelativeLayout svHome = (RelativeLayout) rootView;

      id = R.id.tv_add_funs;
      TextView tvAddFuns = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFuns == null) {
        break missingId;
      }

      id = R.id.tv_badge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_change_wallet;
      TextView tvChangeWallet = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeWallet == null) {
        break missingId;
      }

      id = R.id.tv_cycle;
      TextView tvCycle = ViewBindings.findChildViewById(rootView, id);
      if (tvCycle == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tv_location_info;
      TextView tvLocationInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationInfo == null) {
        break missingId;
      }

      id = R.id.tv_room_name_or_uln;
      TextView tvRoomNameOrUln = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomNameOrUln == null) {
        break missingId;
      }

      id = R.id.tv_set_LaundryLocation;
      TextView tvSetLaundryLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvSetLaundryLocation == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only if no lookup broke out. The root is passed twice, as rootView and again as
      // svHome.
      return new ContentMainV2Binding((RelativeLayout) rootView, badgeFrame, card1, card2, card3,
          card4, imgHomeMarket, ivChangeWalletIcon, llAccount, llAutoRefill, llEnterNumber, llNavi,
          llRefill, llScanCode, llStartMachine, llWallet, recycleView, rlCycleStatus, rlLocation,
          rlWallet, smartRrefreshLayout, svHome, tvAddFuns, tvBadge, tvBalance, tvChangeWallet,
          tvCycle, tvIntro, tvLocationInfo, tvRoomNameOrUln, tvSetLaundryLocation, tvUserName);
    }
    // Reached only through a break. getResourceName converts the numeric id to its full
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
