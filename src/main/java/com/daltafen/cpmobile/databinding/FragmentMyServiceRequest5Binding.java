/*
 * Turns the fragment_my_service_request5 layout into an object holding its LinearLayout root, an
 * EditText and two TextViews. Both inflate overloads reach bind, which looks up et_content, submit
 * and tv_number in that order and builds the instance only after all three are found. A missing
 * one ends the block early, and the ID held at that moment is reported.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class FragmentMyServiceRequest5Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView tvNumber;

  private FragmentMyServiceRequest5Binding(@NonNull LinearLayout rootView,
      @NonNull EditText etContent, @NonNull TextView submit, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.submit = submit;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyServiceRequest5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyServiceRequest5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root instead of the parent; attaching
    // happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_my_service_request5, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyServiceRequest5Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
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

      return new FragmentMyServiceRequest5Binding((LinearLayout) rootView, etContent, submit,
          tvNumber);
    }
    // getResourceName gives the package:type/entry form, so a missing submit view is reported with
    // a name ending in :id/submit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
