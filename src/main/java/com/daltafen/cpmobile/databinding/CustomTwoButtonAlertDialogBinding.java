/*
 * Inflates the custom_two_button_alert_dialog layout and binds four text views, dismiss_tv,
 * login_tv, msg_tv and title_tv, beneath a LinearLayout root. Each inflate overload produces the
 * tree and passes it to bind. bind checks the ids in that order and returns a holder when every
 * one resolves; otherwise it throws a NullPointerException carrying the first missing id's
 * resource name. The fields are final and refer into the one tree returned by getRoot.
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

public final class CustomTwoButtonAlertDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dismissTv;

  @NonNull
  public final TextView loginTv;

  @NonNull
  public final TextView msgTv;

  @NonNull
  public final TextView titleTv;

  private CustomTwoButtonAlertDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dismissTv, @NonNull TextView loginTv, @NonNull TextView msgTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.dismissTv = dismissTv;
    this.loginTv = loginTv;
    this.msgTv = msgTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTwoButtonAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTwoButtonAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new root for bind; the separate addView needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_two_button_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTwoButtonAlertDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup so that a break leaves it naming the view that was not
    // found.
    missingId: {
      id = R.id.dismiss_tv;
      TextView dismissTv = ViewBindings.findChildViewById(rootView, id);
      if (dismissTv == null) {
        break missingId;
      }

      id = R.id.login_tv;
      TextView loginTv = ViewBindings.findChildViewById(rootView, id);
      if (loginTv == null) {
        break missingId;
      }

      id = R.id.msg_tv;
      TextView msgTv = ViewBindings.findChildViewById(rootView, id);
      if (msgTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // All four lookups succeeded here; the cast still throws ClassCastException if the root is
      // not a LinearLayout.
      return new CustomTwoButtonAlertDialogBinding((LinearLayout) rootView, dismissTv, loginTv,
          msgTv, titleTv);
    }
    // For example, if dismiss_tv and login_tv resolve but msg_tv does not, id holds msg_tv here,
    // title_tv is never checked, and the message ends with msg_tv's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
