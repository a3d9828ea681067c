/*
 * Wraps an inflated usage-history row: a RelativeLayout root and two TextViews found by id. The
 * inflate overloads inflate the layout and pass it to bind, and bind may also be called directly
 * on a view inflated elsewhere. bind returns a binding with both fields set or throws naming the
 * first view it could not find.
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
 * 使用记录item
 */
public final class HistoryUsageItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView historyUsageDate;

  @NonNull
  public final TextView historyUsageMoney;

  private HistoryUsageItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView historyUsageDate, @NonNull TextView historyUsageMoney) {
    this.rootView = rootView;
    this.historyUsageDate = historyUsageDate;
    this.historyUsageMoney = historyUsageMoney;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryUsageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned row is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryUsageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching happens below, and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.history_usage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryUsageItemBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id and report it.
    int id;
    // id is set before each lookup; if history_usage_date is missing, the block breaks with id
    // equal to R.id.history_usage_date and history_usage_money is never searched.
    missingId: {
      id = R.id.history_usage_date;
      TextView historyUsageDate = ViewBindings.findChildViewById(rootView, id);
      if (historyUsageDate == null) {
        break missingId;
      }

      id = R.id.history_usage_money;
      TextView historyUsageMoney = ViewBindings.findChildViewById(rootView, id);
      if (historyUsageMoney == null) {
        break missingId;
      }

      // Runs only when both lookups succeed; the cast throws ClassCastException for a root that is
      // not a RelativeLayout.
      return new HistoryUsageItemBinding((RelativeLayout) rootView, historyUsageDate,
          historyUsageMoney);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
