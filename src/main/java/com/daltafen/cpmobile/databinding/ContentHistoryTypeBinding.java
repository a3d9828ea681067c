/*
 * Binds layout content_history_type: a LinearLayout root and three TextView descendants located by
 * id. inflate builds the tree and calls bind, which checks the three ids in order and throws,
 * naming the first one absent, so callers never get a binding with an empty field.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class ContentHistoryTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView historyTypeRefund;

  @NonNull
  public final TextView historyTypeTrans;

  @NonNull
  public final TextView historyTypeUsage;

  /**
   * Only bind calls this, with all three views already checked.
   */
  private ContentHistoryTypeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView historyTypeRefund, @NonNull TextView historyTypeTrans,
      @NonNull TextView historyTypeUsage) {
    this.rootView = rootView;
    this.historyTypeRefund = historyTypeRefund;
    this.historyTypeTrans = historyTypeTrans;
    this.historyTypeUsage = historyTypeUsage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentHistoryTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root that the caller must add to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentHistoryTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.content_history_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentHistoryTypeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // If history_type_refund is missing, the two later lookups never run.
      id = R.id.history_type_refund;
      TextView historyTypeRefund = ViewBindings.findChildViewById(rootView, id);
      if (historyTypeRefund == null) {
        break missingId;
      }

      id = R.id.history_type_trans;
      TextView historyTypeTrans = ViewBindings.findChildViewById(rootView, id);
      if (historyTypeTrans == null) {
        break missingId;
      }

      id = R.id.history_type_usage;
      TextView historyTypeUsage = ViewBindings.findChildViewById(rootView, id);
      if (historyTypeUsage == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, so a root of another type fails only after all three
      // children were found.
      return new ContentHistoryTypeBinding((LinearLayout) rootView, historyTypeRefund,
          historyTypeTrans, historyTypeUsage);
    }
    // getResourceName yields the full name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
