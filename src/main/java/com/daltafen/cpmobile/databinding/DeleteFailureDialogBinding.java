/*
 * Wraps the delete_failure_dialog layout so callers reach its root and four child views as typed
 * fields instead of repeated lookups. Both inflate overloads end in bind, the only caller of the
 * private constructor, so every instance has passed its null checks. A missing child stops binding
 * with an exception that names that view's resource.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class DeleteFailureDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final ImageView closeImg;

  @NonNull
  public final Button contactUsBtn;

  @NonNull
  public final TextView text1;

  private DeleteFailureDialogBinding(@NonNull LinearLayout rootView, @NonNull Button closeBtn,
      @NonNull ImageView closeImg, @NonNull Button contactUsBtn, @NonNull TextView text1) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.closeImg = closeImg;
    this.contactUsBtn = contactUsBtn;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows the View declared by ViewBinding to LinearLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static DeleteFailureDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteFailureDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attachToRoot false lets the inflater give the root layout
    // params from the parent without adding it to the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.delete_failure_dialog, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteFailureDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.close_btn;
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.close_img;
      ImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.contact_us_btn;
      Button contactUsBtn = ViewBindings.findChildViewById(rootView, id);
      if (contactUsBtn == null) {
        break missingId;
      }

      id = R.id.text_1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new DeleteFailureDialogBinding((LinearLayout) rootView, closeBtn, closeImg,
          contactUsBtn, text1);
    }
    // Reached only by a break, with id still holding the lookup that failed; for a missing
    // close_img the message ends in a name like com.daltafen.cpmobile:id/close_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
