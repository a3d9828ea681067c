/*
 * Binds the dialog_new_message layout, holding its LinearLayout root and seven children, including
 * a ScrollView and two plain View fields, as non-null finals. inflate creates the view tree and
 * delegates to bind. bind walks the seven IDs in a fixed order and either builds the binding or
 * throws, naming the first missing one. The field references never change after the private
 * constructor assigns them.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class DialogNewMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final ScrollView scContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvMessageNumber;

  @NonNull
  public final TextView tvOk;

  /**
   * Typed as View, so only View methods are available without a cast; bind accepts any view type
   * under this ID.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  private DialogNewMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView itemTitle,
      @NonNull ScrollView scContent, @NonNull TextView tvContent, @NonNull TextView tvMessageNumber,
      @NonNull TextView tvOk, @NonNull View view1, @NonNull View view2) {
    this.rootView = rootView;
    this.itemTitle = itemTitle;
    this.scContent = scContent;
    this.tvContent = tvContent;
    this.tvMessageNumber = tvMessageNumber;
    this.tvOk = tvOk;
    this.view1 = view1;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, which leaves the root without layout params
    // derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_new_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id set to the ID that
    // failed; with all seven present, control reaches the return without any break.
    missingId: {
      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.sc_content;
      ScrollView scContent = ViewBindings.findChildViewById(rootView, id);
      if (scContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_message_number;
      TextView tvMessageNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageNumber == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      return new DialogNewMessageBinding((LinearLayout) rootView, itemTitle, scContent, tvContent,
          tvMessageNumber, tvOk, view1, view2);
    }
    // For a missing tv_ok, id is still that resource, and getResourceName yields a
    // package:type/entry name ending in id/tv_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
