/*
 * Turns the fragment_my_service_request3 layout into an object holding its LinearLayout root, an
 * EditText, a Spinner and two TextViews. The inflate overloads share one path: inflate the layout
 * unattached, add it to the parent when asked, then call bind. Bind resolves the four children by
 * ID one after another and stops at the first one missing, so callers either get every view or an
 * exception naming that ID.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class FragmentMyServiceRequest3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final Spinner problemSpinner;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView tvNumber;

  private FragmentMyServiceRequest3Binding(@NonNull LinearLayout rootView,
      @NonNull EditText etContent, @NonNull Spinner problemSpinner, @NonNull TextView submit,
      @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.problemSpinner = problemSpinner;
    this.submit = submit;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyServiceRequest3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyServiceRequest3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's own root; passing true here would return the
    // parent and make bind search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_my_service_request3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyServiceRequest3Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    // The ID stays in id after each successful lookup, so the last value set before a break is the
    // one reported; for example, a layout lacking submit fails only after et_content and
    // problem_spinner were found.
    missingId: {
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.problem_spinner;
      Spinner problemSpinner = ViewBindings.findChildViewById(rootView, id);
      if (problemSpinner == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // Requires a LinearLayout root, or the cast throws ClassCastException.
      return new FragmentMyServiceRequest3Binding((LinearLayout) rootView, etContent,
          problemSpinner, submit, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
