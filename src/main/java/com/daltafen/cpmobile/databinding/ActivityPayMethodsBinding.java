/*
 * Holds the views of the activity_pay_methods layout as final fields. One of these fields is
 * itself a binding for an included title section. Either inflate method builds the tree and passes
 * it to bind. bind finds each required child by id in a fixed order and binds the title section
 * through LayoutTitleBinding.bind. It then passes everything to the private constructor, or stops
 * at the first absent view with an exception naming it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class ActivityPayMethodsBinding implements ViewBinding {
  /**
   * The tree given to bind; getRoot returns it, and rootContainer is the same FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as ConstraintLayout here, so the view under content_container must be one, or the cast
   * in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final LinearLayout llCreditCard;

  /**
   * Not a view but a nested binding, built in bind from the view found under ll_title. Callers
   * reach the title's own views through it.
   */
  @NonNull
  public final LayoutTitleBinding llTitle;

  @NonNull
  public final LinearLayout llTopBg;

  @NonNull
  public final LinearLayout llTransactCard;

  /**
   * Set by casting the root in bind rather than by lookup, so it equals rootView.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final TextView tvCc;

  @NonNull
  public final TextView tvHintTransact;

  @NonNull
  public final TextView tvStudentCard;

  @NonNull
  public final View vLine;

  /**
   * Only bind calls this, after every lookup succeeded. Several parameters share the types View,
   * LinearLayout or TextView, so the argument order must match this list exactly.
   */
  private ActivityPayMethodsBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout contentContainer, @NonNull LinearLayout llCreditCard,
      @NonNull LayoutTitleBinding llTitle, @NonNull LinearLayout llTopBg,
      @NonNull LinearLayout llTransactCard, @NonNull FrameLayout rootContainer,
      @NonNull View statusBarBg, @NonNull TextView tvCc, @NonNull TextView tvHintTransact,
      @NonNull TextView tvStudentCard, @NonNull View vLine) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.llCreditCard = llCreditCard;
    this.llTitle = llTitle;
    this.llTopBg = llTopBg;
    this.llTransactCard = llTransactCard;
    this.rootContainer = rootContainer;
    this.statusBarBg = statusBarBg;
    this.tvCc = tvCc;
    this.tvHintTransact = tvHintTransact;
    this.tvStudentCard = tvStudentCard;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; the addView below does, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pay_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayMethodsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step writes id before searching, so after a break id names the first absent view in
    // this order. For example, if ll_top_bg is missing, the lookups for content_container,
    // ll_credit_card and ll_title have already succeeded, and the message names ll_top_bg.
    missingId: {
      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.ll_credit_card;
      LinearLayout llCreditCard = ViewBindings.findChildViewById(rootView, id);
      if (llCreditCard == null) {
        break missingId;
      }

      id = R.id.ll_title;
      // Found as a plain View, because it only serves as the root handed to the nested binding
      // below.
      View llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }
      // Any failure inside LayoutTitleBinding.bind propagates out of this method unchanged. It
      // happens before the remaining lookups, so those views are not checked.
      LayoutTitleBinding binding_llTitle = LayoutTitleBinding.bind(llTitle);

      id = R.id.ll_top_bg;
      LinearLayout llTopBg = ViewBindings.findChildViewById(rootView, id);
      if (llTopBg == null) {
        break missingId;
      }

      id = R.id.ll_transact_card;
      LinearLayout llTransactCard = ViewBindings.findChildViewById(rootView, id);
      if (llTransactCard == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root is taken by cast. A
      // non-FrameLayout root throws ClassCastException here. id is unchanged, and the next step
      // sets it again.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.status_bar_bg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.tv_cc;
      TextView tvCc = ViewBindings.findChildViewById(rootView, id);
      if (tvCc == null) {
        break missingId;
      }

      id = R.id.tv_hint_transact;
      TextView tvHintTransact = ViewBindings.findChildViewById(rootView, id);
      if (tvHintTransact == null) {
        break missingId;
      }

      id = R.id.tv_student_card;
      TextView tvStudentCard = ViewBindings.findChildViewById(rootView, id);
      if (tvStudentCard == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw ll_title view, into the llTitle slot.
      return new ActivityPayMethodsBinding((FrameLayout) rootView, contentContainer, llCreditCard,
          binding_llTitle, llTopBg, llTransactCard, rootContainer, statusBarBg, tvCc,
          tvHintTransact, tvStudentCard, vLine);
    }
    // getResourceName gives the readable name of the id that failed, and the failure is raised as
    // a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
