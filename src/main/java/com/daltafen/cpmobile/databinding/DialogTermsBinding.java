/*
 * Binds the dialog_terms layout, exposing its RelativeLayout root, two RelativeLayout children and
 * two LinearLayout children as final fields. It looks up the same four IDs as DialogPrivacyBinding
 * (dialog_privacy_cancel, dialog_privacy_ok, ll_text and ll_title), but inside the dialog_terms
 * layout. The two classes therefore share field names while binding different view trees. inflate
 * feeds bind, which builds the object only when all four are found.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class DialogTermsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under the dialog_privacy_cancel ID within dialog_terms, so renaming that ID in this
   * layout breaks the lookup here and makes bind throw.
   */
  @NonNull
  public final RelativeLayout dialogPrivacyCancel;

  @NonNull
  public final RelativeLayout dialogPrivacyOk;

  @NonNull
  public final LinearLayout llText;

  @NonNull
  public final LinearLayout llTitle;

  private DialogTermsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dialogPrivacyCancel, @NonNull RelativeLayout dialogPrivacyOk,
      @NonNull LinearLayout llText, @NonNull LinearLayout llTitle) {
    this.rootView = rootView;
    this.dialogPrivacyCancel = dialogPrivacyCancel;
    this.dialogPrivacyOk = dialogPrivacyOk;
    this.llText = llText;
    this.llTitle = llTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the branch below adds the root only when asked, and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTermsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.dialog_privacy_cancel;
      RelativeLayout dialogPrivacyCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogPrivacyCancel == null) {
        break missingId;
      }

      id = R.id.dialog_privacy_ok;
      RelativeLayout dialogPrivacyOk = ViewBindings.findChildViewById(rootView, id);
      if (dialogPrivacyOk == null) {
        break missingId;
      }

      id = R.id.ll_text;
      LinearLayout llText = ViewBindings.findChildViewById(rootView, id);
      if (llText == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      return new DialogTermsBinding((RelativeLayout) rootView, dialogPrivacyCancel, dialogPrivacyOk,
          llText, llTitle);
    }
    // id still holds the failed lookup, so the message names the first missing ID in the order
    // dialog_privacy_cancel, dialog_privacy_ok, ll_text, ll_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
