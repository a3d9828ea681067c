/*
 * Holds typed references to the views of the activity_delete_account layout: two TextViews with
 * their own ids, an EditText, two LinearLayouts, a status bar background view, five numbered
 * TextViews and the root FrameLayout. Callers get an instance from inflate, which inflates the
 * layout and passes its root to bind, or from bind on a root they already have. bind searches
 * eleven ids in a fixed order and throws at the first one that is missing. The root is stored
 * twice, as rootView and as rootContainer.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class ActivityDeleteAccountBinding implements ViewBinding {
  /**
   * The root FrameLayout; getRoot returns it, and rootContainer holds the same reference.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView deleteAccountTv;

  @NonNull
  public final TextView keepAccountTv;

  @NonNull
  public final LinearLayout llAllView;

  @NonNull
  public final EditText optionalEdt;

  /**
   * Filled by casting the root, not by an id lookup, so it never differs from rootView.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final View statusBarBg;

  /**
   * text1 to text5 map to the ids text_1 to text_5; the field names drop the underscore.
   */
  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  /**
   * Private, so the only way in is bind, which calls this only once every lookup has returned a
   * view.
   */
  private ActivityDeleteAccountBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull TextView deleteAccountTv,
      @NonNull TextView keepAccountTv, @NonNull LinearLayout llAllView,
      @NonNull EditText optionalEdt, @NonNull FrameLayout rootContainer, @NonNull View statusBarBg,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull TextView text4, @NonNull TextView text5) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.deleteAccountTv = deleteAccountTv;
    this.keepAccountTv = keepAccountTv;
    this.llAllView = llAllView;
    this.optionalEdt = optionalEdt;
    this.rootContainer = rootContainer;
    this.statusBarBg = statusBarBg;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false and adds the root afterwards only if asked; a null parent with
   * attachToParent true fails at the addView call.
   */
  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the exception below.
    int id;
    // Example: a layout with every id except optional_edt passes the first four checks and then
    // breaks with id set to R.id.optional_edt, so the message names that id; status_bar_bg and the
    // text ids are never searched.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.delete_account_tv;
      TextView deleteAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountTv == null) {
        break missingId;
      }

      id = R.id.keep_account_tv;
      TextView keepAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (keepAccountTv == null) {
        break missingId;
      }

      id = R.id.ll_allView;
      LinearLayout llAllView = ViewBindings.findChildViewById(rootView, id);
      if (llAllView == null) {
        break missingId;
      }

      id = R.id.optional_edt;
      EditText optionalEdt = ViewBindings.findChildViewById(rootView, id);
      if (optionalEdt == null) {
        break missingId;
      }

      // The id is not updated here because nothing is looked up; a root that is not a FrameLayout
      // throws ClassCastException instead of the missing-view exception.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.status_bar_bg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.text_1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text_2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text_3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text_4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text_5;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      // The root is cast again for rootView; it is the same object already cast for rootContainer.
      return new ActivityDeleteAccountBinding((FrameLayout) rootView, contentContainer,
          deleteAccountTv, keepAccountTv, llAllView, optionalEdt, rootContainer, statusBarBg, text1,
          text2, text3, text4, text5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
