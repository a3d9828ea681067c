/*
 * Binds the activity_aurefill_addamount_v2 layout, which has a FrameLayout root. This layout adds
 * tvEnterHint and tvTitleHint text views to the same amount-input set of views used by
 * ActivityAddAmountBinding. The flow is the same as in the other bindings: inflate creates the
 * tree, and bind checks seven id lookups in order and either builds the binding or throws naming
 * the first missing view. The root view also serves as rootContainer.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;

public final class ActivityAurefillAddamountV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final PhoneEditextView edInputMoney;

  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final TextView tvEnterHint;

  @NonNull
  public final TextView tvSymbol;

  @NonNull
  public final TextView tvSymbol2;

  @NonNull
  public final TextView tvTipMoney;

  @NonNull
  public final TextView tvTitleHint;

  private ActivityAurefillAddamountV2Binding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull PhoneEditextView edInputMoney,
      @NonNull FrameLayout rootContainer, @NonNull View statusBarBg,
      @NonNull TextView tvEnterHint, @NonNull TextView tvSymbol, @NonNull TextView tvSymbol2,
      @NonNull TextView tvTipMoney, @NonNull TextView tvTitleHint) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.edInputMoney = edInputMoney;
    this.rootContainer = rootContainer;
    this.statusBarBg = statusBarBg;
    this.tvEnterHint = tvEnterHint;
    this.tvSymbol = tvSymbol;
    this.tvSymbol2 = tvSymbol2;
    this.tvTipMoney = tvTipMoney;
    this.tvTitleHint = tvTitleHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAurefillAddamountV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent or attachment, leaving placement of getRoot() to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAurefillAddamountV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to produce layout params. Attaching is done by the addView
    // below, which throws NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_aurefill_addamount_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAurefillAddamountV2Binding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Each lookup records its id before searching, so the break on a null result tells the
    // exception which view is missing. Views after the first missing one are never searched.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.ed_inputMoney;
      PhoneEditextView edInputMoney = ViewBindings.findChildViewById(rootView, id);
      if (edInputMoney == null) {
        break missingId;
      }

      // The root is the container itself, so this assignment sits between lookups without touching
      // id or risking a null.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.status_bar_bg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.tv_enter_hint;
      TextView tvEnterHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterHint == null) {
        break missingId;
      }

      id = R.id.tv_symbol;
      TextView tvSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvSymbol == null) {
        break missingId;
      }

      id = R.id.tv_symbol_2;
      TextView tvSymbol2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSymbol2 == null) {
        break missingId;
      }

      id = R.id.tv_tipMoney;
      TextView tvTipMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvTipMoney == null) {
        break missingId;
      }

      id = R.id.tv_title_hint;
      TextView tvTitleHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHint == null) {
        break missingId;
      }

      // Every searched view is non-null here. The FrameLayout cast throws ClassCastException if
      // the layout root is some other type.
      return new ActivityAurefillAddamountV2Binding((FrameLayout) rootView, contentContainer,
          edInputMoney, rootContainer, statusBarBg, tvEnterHint, tvSymbol, tvSymbol2, tvTipMoney,
          tvTitleHint);
    }
    // Resolves the failing id to its resource name so the NullPointerException names the exact
    // view that is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
