/*
 * Wraps an inflated transaction-history row: a RelativeLayout root and seven TextViews found by
 * id, so callers can fill them without their own lookups. The inflate overloads inflate the layout
 * and pass the new view to bind, while callers holding an already inflated view call bind
 * directly. bind looks the seven views up one at a time and either returns a binding with every
 * field set or throws on the first one it cannot find.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

/**
 * 消费记录item
 */
public final class HistoryTrasactionItemBinding implements ViewBinding {
  /**
   * The same view passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView historyAllNum;

  @NonNull
  public final TextView historyCard;

  @NonNull
  public final TextView historyFeeName;

  @NonNull
  public final TextView historyFeeNum;

  @NonNull
  public final TextView historyMoney;

  @NonNull
  public final TextView historyMoneyAllName;

  @NonNull
  public final TextView historyTrasactionDate;

  private HistoryTrasactionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView historyAllNum, @NonNull TextView historyCard,
      @NonNull TextView historyFeeName, @NonNull TextView historyFeeNum,
      @NonNull TextView historyMoney, @NonNull TextView historyMoneyAllName,
      @NonNull TextView historyTrasactionDate) {
    this.rootView = rootView;
    this.historyAllNum = historyAllNum;
    this.historyCard = historyCard;
    this.historyFeeName = historyFeeName;
    this.historyFeeNum = historyFeeNum;
    this.historyMoney = historyMoney;
    this.historyMoneyAllName = historyMoneyAllName;
    this.historyTrasactionDate = historyTrasactionDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryTrasactionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: no parent supplies LayoutParams and the row is added to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryTrasactionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build matching LayoutParams; attaching waits
    // for the check below, and a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.history_trasaction_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryTrasactionItemBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id and report it.
    int id;
    // Lookups run in the fixed order of the steps below, and id is updated before each one; if
    // both history_fee_name and history_money are missing, the block breaks at the third step with
    // id set to R.id.history_fee_name, so only that first gap is reported and the later lookups
    // are skipped.
    missingId: {
      id = R.id.history_all_num;
      TextView historyAllNum = ViewBindings.findChildViewById(rootView, id);
      if (historyAllNum == null) {
        break missingId;
      }

      id = R.id.history_card;
      TextView historyCard = ViewBindings.findChildViewById(rootView, id);
      if (historyCard == null) {
        break missingId;
      }

      id = R.id.history_fee_name;
      TextView historyFeeName = ViewBindings.findChildViewById(rootView, id);
      if (historyFeeName == null) {
        break missingId;
      }

      id = R.id.history_fee_num;
      TextView historyFeeNum = ViewBindings.findChildViewById(rootView, id);
      if (historyFeeNum == null) {
        break missingId;
      }

      id = R.id.history_money;
      TextView historyMoney = ViewBindings.findChildViewById(rootView, id);
      if (historyMoney == null) {
        break missingId;
      }

      id = R.id.history_money_all_name;
      TextView historyMoneyAllName = ViewBindings.findChildViewById(rootView, id);
      if (historyMoneyAllName == null) {
        break missingId;
      }

      id = R.id.history_trasaction_date;
      TextView historyTrasactionDate = ViewBindings.findChildViewById(rootView, id);
      if (historyTrasactionDate == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // root view is not a RelativeLayout.
      return new HistoryTrasactionItemBinding((RelativeLayout) rootView, historyAllNum,
          historyCard, historyFeeName, historyFeeNum, historyMoney, historyMoneyAllName,
          historyTrasactionDate);
    }
    // Converts the id held when the block broke into its package:type/entry resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
