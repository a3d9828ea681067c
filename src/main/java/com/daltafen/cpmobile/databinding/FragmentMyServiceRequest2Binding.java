/*
 * Turns the fragment_my_service_request2 layout into an object holding its LinearLayout root, two
 * TextViews and one ImageView. Each inflate overload inflates without attaching, adds the result
 * to the parent when asked, then hands it to bind. Bind resolves the three children by ID and
 * either builds the instance or throws.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class FragmentMyServiceRequest2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView manualBtn;

  @NonNull
  public final ImageView startBtn;

  @NonNull
  public final TextView tvOr;

  private FragmentMyServiceRequest2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView manualBtn, @NonNull ImageView startBtn, @NonNull TextView tvOr) {
    this.rootView = rootView;
    this.manualBtn = manualBtn;
    this.startBtn = startBtn;
    this.tvOr = tvOr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyServiceRequest2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyServiceRequest2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the layout's root, not the parent, so bind
    // looks up children under the right view.
    View root = inflater.inflate(R.layout.fragment_my_service_request2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyServiceRequest2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      // Lookups run in the order manual_btn, start_btn, tv_or; if both start_btn and tv_or are
      // absent, the block breaks at start_btn and only that ID is reported.
      id = R.id.manual_btn;
      TextView manualBtn = ViewBindings.findChildViewById(rootView, id);
      if (manualBtn == null) {
        break missingId;
      }

      id = R.id.start_btn;
      ImageView startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.tv_or;
      TextView tvOr = ViewBindings.findChildViewById(rootView, id);
      if (tvOr == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentMyServiceRequest2Binding((LinearLayout) rootView, manualBtn, startBtn,
          tvOr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
