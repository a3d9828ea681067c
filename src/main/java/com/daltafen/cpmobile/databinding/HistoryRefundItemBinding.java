/*
 * Wraps an inflated refund-history row: a RelativeLayout root and four TextViews found by id, so
 * callers can set their text without their own lookups. Callers either call an inflate overload,
 * which inflates the layout and hands the new view to bind, or pass a view they already inflated
 * straight to bind. bind either returns a binding with every field non-null or throws.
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
 * 退款记录item
 */
public final class HistoryRefundItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView historyBankCard;

  @NonNull
  public final TextView historyRefundDate;

  @NonNull
  public final TextView historyRefundMoney;

  @NonNull
  public final TextView historyRefundStatus;

  private HistoryRefundItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView historyBankCard, @NonNull TextView historyRefundDate,
      @NonNull TextView historyRefundMoney, @NonNull TextView historyRefundStatus) {
    this.rootView = rootView;
    this.historyBankCard = historyBankCard;
    this.historyRefundDate = historyRefundDate;
    this.historyRefundMoney = historyRefundMoney;
    this.historyRefundStatus = historyRefundStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the returned row belongs to no parent view until
   * the caller adds it.
   */
  @NonNull
  public static HistoryRefundItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryRefundItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build LayoutParams that suit that parent
    // while leaving attaching to the next step; when attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.history_refund_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryRefundItemBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id and report it.
    int id;
    // Each step stores its id before looking the view up, so a break leaves id naming the view
    // that was absent; for example, if history_bank_card and history_refund_date are found but
    // history_refund_money is not, the third check breaks with id equal to
    // R.id.history_refund_money, and history_refund_status is never searched.
    missingId: {
      id = R.id.history_bank_card;
      TextView historyBankCard = ViewBindings.findChildViewById(rootView, id);
      if (historyBankCard == null) {
        break missingId;
      }

      id = R.id.history_refund_date;
      TextView historyRefundDate = ViewBindings.findChildViewById(rootView, id);
      if (historyRefundDate == null) {
        break missingId;
      }

      id = R.id.history_refund_money;
      TextView historyRefundMoney = ViewBindings.findChildViewById(rootView, id);
      if (historyRefundMoney == null) {
        break missingId;
      }

      id = R.id.history_refund_status;
      TextView historyRefundStatus = ViewBindings.findChildViewById(rootView, id);
      if (historyRefundStatus == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast throws ClassCastException if rootView
      // is not a RelativeLayout.
      return new HistoryRefundItemBinding((RelativeLayout) rootView, historyBankCard,
          historyRefundDate, historyRefundMoney, historyRefundStatus);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the layout entry rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
