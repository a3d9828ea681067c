/*
 * Binds the five views of the title bar layout to typed fields. inflate builds the layout and
 * hands its root to bind, which looks up each child by id. bind either returns a binding that
 * holds all five views or throws, naming the first id it could not find. The binding keeps no
 * other state, so each call to inflate or bind gives a new instance over the views it was handed.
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

/**
 * Holds the views of layout_title, the title bar that NewBaseAcivity's setTitleWith* methods fill
 * (left text, back image, title, right text, right image).
 */
public final class LayoutTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView titleImageBack;

  @NonNull
  public final TextView titleLeftText;

  @NonNull
  public final ImageView titleRightImage;

  @NonNull
  public final TextView titleRightText;

  @NonNull
  public final TextView titleTextTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every view exists.
   */
  private LayoutTitleBinding(@NonNull LinearLayout rootView, @NonNull ImageView titleImageBack,
      @NonNull TextView titleLeftText, @NonNull ImageView titleRightImage,
      @NonNull TextView titleRightText, @NonNull TextView titleTextTitle) {
    this.rootView = rootView;
    this.titleImageBack = titleImageBack;
    this.titleLeftText = titleLeftText;
    this.titleRightImage = titleRightImage;
    this.titleRightText = titleRightText;
    this.titleTextTitle = titleTextTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout params written on the root in the XML are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false even when attachToParent is true, because inflating with
    // attach true returns the parent rather than the layout root, and bind needs the root; the
    // parent still supplies the layout params.
    View root = inflater.inflate(R.layout.layout_title, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which the exception below names.
    int id;
    missingId: {
      id = R.id.title_image_back;
      // A view with this id but of another type fails with a ClassCastException at this assignment
      // rather than reaching the NullPointerException below.
      ImageView titleImageBack = ViewBindings.findChildViewById(rootView, id);
      if (titleImageBack == null) {
        break missingId;
      }

      id = R.id.title_left_text;
      TextView titleLeftText = ViewBindings.findChildViewById(rootView, id);
      if (titleLeftText == null) {
        break missingId;
      }

      id = R.id.title_right_image;
      ImageView titleRightImage = ViewBindings.findChildViewById(rootView, id);
      if (titleRightImage == null) {
        break missingId;
      }

      id = R.id.title_right_text;
      TextView titleRightText = ViewBindings.findChildViewById(rootView, id);
      if (titleRightText == null) {
        break missingId;
      }

      id = R.id.title_text_title;
      TextView titleTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (titleTextTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the root of layout_title must be one.
      return new LayoutTitleBinding((LinearLayout) rootView, titleImageBack, titleLeftText,
          titleRightImage, titleRightText, titleTextTitle);
    }
    // getResourceName returns the full name, such as com.daltafen.cpmobile:id/title_text_title, so
    // the message tells which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
