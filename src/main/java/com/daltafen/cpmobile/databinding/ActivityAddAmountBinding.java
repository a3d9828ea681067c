/*
 * Binds the activity_add_amount layout, whose root is a FrameLayout, to typed fields. The tree is
 * inflated once and then searched by id for the content container, the PhoneEditextView input, a
 * status bar background view and three text views. The root itself fills rootContainer, so it
 * needs no lookup. If any required child is absent, bind stops at the first gap and throws a
 * NullPointerException carrying that view's resource name. Construction happens only through bind,
 * and the private constructor keeps the fields from being assembled any other way.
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

public final class ActivityAddAmountBinding implements ViewBinding {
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
  public final TextView tvSymbol;

  @NonNull
  public final TextView tvSymbol2;

  @NonNull
  public final TextView tvTipMoney;

  private ActivityAddAmountBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull PhoneEditextView edInputMoney,
      @NonNull FrameLayout rootContainer, @NonNull View statusBarBg, @NonNull TextView tvSymbol,
      @NonNull TextView tvSymbol2, @NonNull TextView tvTipMoney) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.edInputMoney = edInputMoney;
    this.rootContainer = rootContainer;
    this.statusBarBg = statusBarBg;
    this.tvSymbol = tvSymbol;
    this.tvSymbol2 = tvSymbol2;
    this.tvTipMoney = tvTipMoney;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddAmountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested: the parent only supplies layout
    // params here, and the explicit addView below does the attaching. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_add_amount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddAmountBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // The labeled block acts as a single failure exit: any break skips the constructor and falls
    // through to the exception. The variable id always names the lookup that failed.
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

      // rootContainer is the root view itself rather than a descendant, so it is never null here,
      // and it is the same object that getRoot returns.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.status_bar_bg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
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

      // The root is cast to FrameLayout a second time for the rootView field. Both casts throw
      // ClassCastException if the layout's root is some other type.
      return new ActivityAddAmountBinding((FrameLayout) rootView, contentContainer, edInputMoney,
          rootContainer, statusBarBg, tvSymbol, tvSymbol2, tvTipMoney);
    }
    // Builds the exception text from the resource name of the id left over from the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
