/*
 * Holds the views of the activity_modify_phone layout as final fields, so callers reach them
 * without repeated lookups. Either inflate method builds the view tree and passes it to bind, or a
 * caller can pass a tree it already holds straight to bind. bind finds each required child in a
 * fixed order and stops at the first one that is absent. It then gives them all to the private
 * constructor. getRoot returns the top FrameLayout, which is what an activity would set as its
 * content.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;

public final class ActivityModifyPhoneBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView imagePhone;

  @NonNull
  public final LinearLayout mphLlPhone;

  @NonNull
  public final PhoneEditextView mphPetPhone;

  @NonNull
  public final TextView mphTvCountryCode;

  @NonNull
  public final TextView mphTvTip;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it and rootView are one
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final View statusBarBg;

  private ActivityModifyPhoneBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull ImageView imagePhone,
      @NonNull LinearLayout mphLlPhone, @NonNull PhoneEditextView mphPetPhone,
      @NonNull TextView mphTvCountryCode, @NonNull TextView mphTvTip,
      @NonNull FrameLayout rootContainer, @NonNull View statusBarBg) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.imagePhone = imagePhone;
    this.mphLlPhone = mphLlPhone;
    this.mphPetPhone = mphPetPhone;
    this.mphTvCountryCode = mphTvCountryCode;
    this.mphTvTip = mphTvTip;
    this.rootContainer = rootContainer;
    this.statusBarBg = statusBarBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters here.
    // Attaching is done by the explicit addView below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_modify_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPhoneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before searching, so after a break id still names the view that failed.
    // For example, if mph_ll_phone is absent, content_container and image_phone are found, the
    // break leaves id at mph_ll_phone, and later views are never searched.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.image_phone;
      ImageView imagePhone = ViewBindings.findChildViewById(rootView, id);
      if (imagePhone == null) {
        break missingId;
      }

      id = R.id.mph_ll_phone;
      LinearLayout mphLlPhone = ViewBindings.findChildViewById(rootView, id);
      if (mphLlPhone == null) {
        break missingId;
      }

      id = R.id.mph_pet_phone;
      // The found view is cast to the declared type, so a view of another class under this id
      // throws ClassCastException instead of breaking out.
      PhoneEditextView mphPetPhone = ViewBindings.findChildViewById(rootView, id);
      if (mphPetPhone == null) {
        break missingId;
      }

      id = R.id.mph_tv_countryCode;
      TextView mphTvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (mphTvCountryCode == null) {
        break missingId;
      }

      id = R.id.mph_tv_tip;
      TextView mphTvTip = ViewBindings.findChildViewById(rootView, id);
      if (mphTvTip == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root is taken by cast instead. A
      // non-FrameLayout root throws ClassCastException here. id is not touched, so a later failure
      // still reports its own id.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.status_bar_bg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      return new ActivityModifyPhoneBinding((FrameLayout) rootView, contentContainer, imagePhone,
          mphLlPhone, mphPetPhone, mphTvCountryCode, mphTvTip, rootContainer, statusBarBg);
    }
    // getResourceName turns the numeric id into its resource name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
