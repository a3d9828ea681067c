/*
 * Wraps the activity_add_band_card layout, whose FrameLayout root holds a WebView, a content
 * container, a RelativeLayout exposed as progressBar, and a status bar background view. inflate
 * creates the tree and hands it to bind. bind resolves each child by id in a fixed order and
 * builds the binding only when every child exists. Otherwise it throws, naming the first id that
 * was not found.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class ActivityAddBandCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView addCWebView;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final RelativeLayout progressBar;

  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final View statusBarBg;

  private ActivityAddBandCardBinding(@NonNull FrameLayout rootView, @NonNull WebView addCWebView,
      @NonNull RelativeLayout contentContainer, @NonNull RelativeLayout progressBar,
      @NonNull FrameLayout rootContainer, @NonNull View statusBarBg) {
    this.rootView = rootView;
    this.addCWebView = addCWebView;
    this.contentContainer = contentContainer;
    this.progressBar = progressBar;
    this.rootContainer = rootContainer;
    this.statusBarBg = statusBarBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddBandCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddBandCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false keeps the parent's layout params on the
    // root while leaving the attach decision to the addView call that follows.
    View root = inflater.inflate(R.layout.activity_add_band_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddBandCardBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    // A break from anywhere in this block jumps past the return to the throw below, with id still
    // set to the view that was not found.
    missingId: {
      id = R.id.addC_webView;
      WebView addCWebView = ViewBindings.findChildViewById(rootView, id);
      if (addCWebView == null) {
        break missingId;
      }

      id = R.id.content_container;
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      RelativeLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The FrameLayout root doubles as rootContainer, so this field and getRoot refer to the same
      // view and no lookup or null check is needed.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.status_bar_bg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      // All four looked-up children are non-null at this point, which the @NonNull fields rely on.
      return new ActivityAddBandCardBinding((FrameLayout) rootView, addCWebView, contentContainer,
          progressBar, rootContainer, statusBarBg);
    }
    // Converts the failing numeric id into its resource name so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
