/*
 * Binds the activity_transact_card_bind layout to typed fields. Both inflate methods turn the
 * layout resource into a view tree and pass its root to bind, which looks up each required child
 * by id and builds the holder through the private constructor. The root is a FrameLayout and is
 * exposed both by getRoot and as rootContainer. The title area is wrapped in a nested
 * LayoutTitleBinding rather than kept as a bare view. If any required view is absent, bind throws
 * instead of returning a partly filled holder.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class ActivityTransactCardBindBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final EditText etCardNum;

  /**
   * Holds the nested binding for the included title layout, so the title's own child views are
   * reached through this object rather than looked up again.
   */
  @NonNull
  public final LayoutTitleBinding llTitle;

  /**
   * Refers to the same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final LinearLayout tvCardInputLayout;

  @NonNull
  public final TextView tvCardNum;

  @NonNull
  public final TextView tvTopHint;

  private ActivityTransactCardBindBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout contentContainer, @NonNull EditText etCardNum,
      @NonNull LayoutTitleBinding llTitle, @NonNull FrameLayout rootContainer,
      @NonNull View statusBarBg, @NonNull LinearLayout tvCardInputLayout,
      @NonNull TextView tvCardNum, @NonNull TextView tvTopHint) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.etCardNum = etCardNum;
    this.llTitle = llTitle;
    this.rootContainer = rootContainer;
    this.statusBarBg = statusBarBg;
    this.tvCardInputLayout = tvCardInputLayout;
    this.tvCardNum = tvCardNum;
    this.tvTopHint = tvTopHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransactCardBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a container
    // and the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransactCardBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching so that the inflater returns the layout's own root rather
    // than the parent; attaching is done by hand below. A non-null parent still lets the inflater
    // build matching layout params for the root.
    View root = inflater.inflate(R.layout.activity_transact_card_bind, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransactCardBindBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching. On the first null result the labelled block is
    // left while id still names that view, so only the first missing view in this order is
    // reported.
    missingId: {
      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.et_card_num;
      EditText etCardNum = ViewBindings.findChildViewById(rootView, id);
      if (etCardNum == null) {
        break missingId;
      }

      id = R.id.ll_title;
      View llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }
      // Hands the included title view to the title layout's own binding, which runs its own
      // lookups on that subtree.
      LayoutTitleBinding binding_llTitle = LayoutTitleBinding.bind(llTitle);

      // Taken from the root by a cast, not by a lookup, so it can never take the missing-id path
      // and leaves id unchanged; a root of another class fails here with ClassCastException.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.status_bar_bg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.tv_card_input_layout;
      LinearLayout tvCardInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvCardInputLayout == null) {
        break missingId;
      }

      id = R.id.tv_card_num;
      TextView tvCardNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCardNum == null) {
        break missingId;
      }

      id = R.id.tv_top_hint;
      TextView tvTopHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTopHint == null) {
        break missingId;
      }

      return new ActivityTransactCardBindBinding((FrameLayout) rootView, contentContainer,
          etCardNum, binding_llTitle, rootContainer, statusBarBg, tvCardInputLayout, tvCardNum,
          tvTopHint);
    }
    // Turns the id of the first missing view into its resource name so the exception message names
    // the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
