/*
 * Wraps the content_registration_form_v2 layout, whose root FrameLayout is exposed both through
 * getRoot and as registrationFragmentContainer. The inflate overloads build the tree and hand it
 * to bind, which does no child lookups and only casts the root.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daltafen.cpmobile.R;

public final class ContentRegistrationFormV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout registrationFragmentContainer;

  private ContentRegistrationFormV2Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout registrationFragmentContainer) {
    this.rootView = rootView;
    this.registrationFragmentContainer = registrationFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentRegistrationFormV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentRegistrationFormV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_registration_form_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentRegistrationFormV2Binding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is what rejects a null root, with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container field and the root are the same object; a root that is not a FrameLayout
    // throws ClassCastException here.
    FrameLayout registrationFragmentContainer = (FrameLayout) rootView;

    return new ContentRegistrationFormV2Binding((FrameLayout) rootView,
        registrationFragmentContainer);
  }
}
