/*
 * Inflates the delete_confirm_dialog layout and binds an ImageView, two Buttons and a TextView
 * under a LinearLayout root. Both inflate overloads end in bind, which looks up close_img,
 * go_back_btn, text_1 and yes_btn in that order. It returns a holder when each one is found and
 * otherwise throws a NullPointerException with the first missing id's resource name. Once built,
 * the holder's references are final and belong to the single tree returned by getRoot.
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

public final class DeleteConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeImg;

  @NonNull
  public final Button goBackBtn;

  @NonNull
  public final TextView text1;

  @NonNull
  public final Button yesBtn;

  private DeleteConfirmDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeImg,
      @NonNull Button goBackBtn, @NonNull TextView text1, @NonNull Button yesBtn) {
    this.rootView = rootView;
    this.closeImg = closeImg;
    this.goBackBtn = goBackBtn;
    this.text1 = text1;
    this.yesBtn = yesBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false so inflate returns the dialog's own root; the addView that follows
    // dereferences parent, which must then be non-null.
    View root = inflater.inflate(R.layout.delete_confirm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated tree, such as one from inflate; the tree must contain all four ids
   * and have a LinearLayout root.
   */
  @NonNull
  public static DeleteConfirmDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out here, carrying its id to the throw below instead of reaching the
    // constructor.
    missingId: {
      id = R.id.close_img;
      ImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.go_back_btn;
      Button goBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (goBackBtn == null) {
        break missingId;
      }

      id = R.id.text_1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.yes_btn;
      Button yesBtn = ViewBindings.findChildViewById(rootView, id);
      if (yesBtn == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout, even when all
      // four children were found.
      return new DeleteConfirmDialogBinding((LinearLayout) rootView, closeImg, goBackBtn, text1,
          yesBtn);
    }
    // For example, if close_img and go_back_btn resolve but text_1 does not, id equals the text_1
    // id, yes_btn is never looked up, and text_1's name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
