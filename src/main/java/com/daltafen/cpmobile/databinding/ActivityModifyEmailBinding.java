/*
 * Holds typed references to views of the activity_modify_email layout, whose root is a
 * FrameLayout. Both inflate overloads build the tree and pass its root to bind. bind looks up
 * seven child views by id in a fixed order, takes rootContainer from the root itself, and calls
 * the private constructor. The first failed lookup ends bind with a NullPointerException naming
 * that id, so a returned binding has every field set. rootContainer and getRoot refer to the same
 * FrameLayout.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;

public final class ActivityModifyEmailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView memIvPassCheck;

  @NonNull
  public final LinearLayout memLlEmail;

  @NonNull
  public final EditText menEtEmail;

  @NonNull
  public final PhoneEditextView menEtEmailFixed;

  @NonNull
  public final TextView menTvTip;

  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final View statusBarBg;

  /**
   * Stores each view as given without checks; bind is the only caller and passes only found views.
   */
  private ActivityModifyEmailBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull ImageView memIvPassCheck,
      @NonNull LinearLayout memLlEmail, @NonNull EditText menEtEmail,
      @NonNull PhoneEditextView menEtEmailFixed, @NonNull TextView menTvTip,
      @NonNull FrameLayout rootContainer, @NonNull View statusBarBg) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.memIvPassCheck = memIvPassCheck;
    this.memLlEmail = memLlEmail;
    this.menEtEmail = menEtEmail;
    this.menEtEmailFixed = menEtEmailFixed;
    this.menTvTip = menTvTip;
    this.rootContainer = rootContainer;
    this.statusBarBg = statusBarBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so bind receives the inflated root; with attachToParent true, a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.activity_modify_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyEmailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name below.
    int id;
    // Each lookup sets id first, so breaking out leaves id naming the view that was not found.
    missingId: {
      // Lookups run in this order and stop at the first miss; if both men_et_email and
      // status_bar_bg were absent, the error would name men_et_email.
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.mem_iv_passCheck;
      ImageView memIvPassCheck = ViewBindings.findChildViewById(rootView, id);
      if (memIvPassCheck == null) {
        break missingId;
      }

      id = R.id.mem_ll_email;
      LinearLayout memLlEmail = ViewBindings.findChildViewById(rootView, id);
      if (memLlEmail == null) {
        break missingId;
      }

      id = R.id.men_et_email;
      EditText menEtEmail = ViewBindings.findChildViewById(rootView, id);
      if (menEtEmail == null) {
        break missingId;
      }

      id = R.id.men_et_email_fixed;
      // findChildViewById's generic result is checked against PhoneEditextView on assignment, so a
      // view of another class with this id throws ClassCastException instead of the missing-view
      // error.
      PhoneEditextView menEtEmailFixed = ViewBindings.findChildViewById(rootView, id);
      if (menEtEmailFixed == null) {
        break missingId;
      }

      id = R.id.men_tv_tip;
      TextView menTvTip = ViewBindings.findChildViewById(rootView, id);
      if (menTvTip == null) {
        break missingId;
      }

      // The root doubles as rootContainer; this cast runs before the status_bar_bg lookup, so a
      // non-FrameLayout root throws ClassCastException even if that lookup would also fail.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.status_bar_bg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      // rootView and rootContainer are passed the same object, once for getRoot and once as a
      // public field.
      return new ActivityModifyEmailBinding((FrameLayout) rootView, contentContainer, memIvPassCheck,
          memLlEmail, menEtEmail, menEtEmailFixed, menTvTip, rootContainer, statusBarBg);
    }
    // Reached only through a break, with id holding the last attempted lookup, for example
    // com.daltafen.cpmobile:id/men_tv_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
