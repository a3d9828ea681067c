/*
 * Binds the dialog_rating layout, exposing three Buttons, an ImageView, two TextViews and the
 * RelativeLayout root as final fields. inflate creates the tree under an optional parent and
 * passes it to bind. bind resolves the six IDs in order and throws on the first missing one;
 * otherwise it builds the binding through the private constructor. Callers then use the fields
 * directly, with no further lookups.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class DialogRatingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnNoThanks;

  @NonNull
  public final Button btnRateNow;

  @NonNull
  public final Button btnRemindMeLater;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * Only bind reaches this constructor, after confirming each argument is non-null.
   */
  private DialogRatingBinding(@NonNull RelativeLayout rootView, @NonNull Button btnNoThanks,
      @NonNull Button btnRateNow, @NonNull Button btnRemindMeLater, @NonNull ImageView ivIcon,
      @NonNull TextView textView2, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnNoThanks = btnNoThanks;
    this.btnRateNow = btnRateNow;
    this.btnRemindMeLater = btnRemindMeLater;
    this.ivIcon = ivIcon;
    this.textView2 = textView2;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_rating, parent, false);
    // Attaches after inflation; parent must be non-null when attachToParent is true, otherwise
    // addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRatingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the latest lookup, so when break runs it names the view that was
    // missing; if all six resolve, the block returns before the exception code.
    missingId: {
      id = R.id.btn_no_thanks;
      Button btnNoThanks = ViewBindings.findChildViewById(rootView, id);
      if (btnNoThanks == null) {
        break missingId;
      }

      id = R.id.btn_rate_now;
      Button btnRateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnRateNow == null) {
        break missingId;
      }

      id = R.id.btn_remind_me_later;
      Button btnRemindMeLater = ViewBindings.findChildViewById(rootView, id);
      if (btnRemindMeLater == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      return new DialogRatingBinding((RelativeLayout) rootView, btnNoThanks, btnRateNow,
          btnRemindMeLater, ivIcon, textView2, tvDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces here with the missing view named, for example a name ending in
    // id/btn_rate_now, rather than as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
