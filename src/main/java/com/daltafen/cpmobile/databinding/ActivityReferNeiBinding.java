/*
 * Binds the views of the activity_refer_nei layout to typed, final fields so callers reach them
 * without looking each one up again. Both inflate overloads end in bind. bind finds the eight
 * required children by id in a fixed order and calls the private constructor only once all of them
 * are found. If any child is absent, bind stops at the first missing one and throws, so a returned
 * instance has every field set. getRoot hands back the ScrollView that was inflated or passed in.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class ActivityReferNeiBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and reached only through getRoot as a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout ivRefer;

  @NonNull
  public final LinearLayout llFreeMoney;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvFreeMoney;

  @NonNull
  public final TextView tvManual;

  @NonNull
  public final TextView tvReferbonus;

  @NonNull
  public final TextView tvSuccess;

  private ActivityReferNeiBinding(@NonNull ScrollView rootView, @NonNull RelativeLayout ivRefer,
      @NonNull LinearLayout llFreeMoney, @NonNull LinearLayout llShare, @NonNull TextView title,
      @NonNull TextView tvFreeMoney, @NonNull TextView tvManual, @NonNull TextView tvReferbonus,
      @NonNull TextView tvSuccess) {
    this.rootView = rootView;
    this.ivRefer = ivRefer;
    this.llFreeMoney = llFreeMoney;
    this.llShare = llShare;
    this.title = title;
    this.tvFreeMoney = tvFreeMoney;
    this.tvManual = tvManual;
    this.tvReferbonus = tvReferbonus;
    this.tvSuccess = tvSuccess;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReferNeiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached, so the caller must place getRoot()
    // in the view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReferNeiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build the root's layout
    // params from it, while attaching is left to the next step. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_refer_nei, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReferNeiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in this order, so when several views are missing the exception names the
      // one checked first. For example, with only ll_share absent, the first two checks pass and
      // id still holds R.id.ll_share when the block is left.
      id = R.id.iv_refer;
      RelativeLayout ivRefer = ViewBindings.findChildViewById(rootView, id);
      if (ivRefer == null) {
        break missingId;
      }

      id = R.id.ll_free_money;
      LinearLayout llFreeMoney = ViewBindings.findChildViewById(rootView, id);
      if (llFreeMoney == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_free_money;
      TextView tvFreeMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeMoney == null) {
        break missingId;
      }

      id = R.id.tv_manual;
      TextView tvManual = ViewBindings.findChildViewById(rootView, id);
      if (tvManual == null) {
        break missingId;
      }

      id = R.id.tv_referbonus;
      TextView tvReferbonus = ViewBindings.findChildViewById(rootView, id);
      if (tvReferbonus == null) {
        break missingId;
      }

      id = R.id.tv_success;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new ActivityReferNeiBinding((ScrollView) rootView, ivRefer, llFreeMoney, llShare,
          title, tvFreeMoney, tvManual, tvReferbonus, tvSuccess);
    }
    // getResourceName turns the numeric id into a readable name, for example one ending in
    // id/ll_share, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
