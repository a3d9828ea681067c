/*
 * Binds the activity_comm_web layout, whose FrameLayout root holds a WebView, a content container
 * and a status bar background view. Either inflate method creates the views and passes the root to
 * bind, and a caller with an inflated root can call bind directly. bind finds three children by id
 * and throws on the first one that is absent, so a returned instance has every field set.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class ActivityCommWebBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView commWebview;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * The same object as rootView; bind takes it from the root rather than from a lookup.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final View statusBarBg;

  private ActivityCommWebBinding(@NonNull FrameLayout rootView, @NonNull WebView commWebview,
      @NonNull LinearLayout contentContainer, @NonNull FrameLayout rootContainer,
      @NonNull View statusBarBg) {
    this.rootView = rootView;
    this.commWebview = commWebview;
    this.contentContainer = contentContainer;
    this.rootContainer = rootContainer;
    this.statusBarBg = statusBarBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; a true attachToParent is honoured by the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_comm_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommWebBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the exception below.
    int id;
    missingId: {
      id = R.id.comm_webview;
      WebView commWebview = ViewBindings.findChildViewById(rootView, id);
      if (commWebview == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The root needs no lookup, so id still holds R.id.content_container at this point; a root
      // of the wrong type fails here with ClassCastException.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.status_bar_bg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      return new ActivityCommWebBinding((FrameLayout) rootView, commWebview, contentContainer,
          rootContainer, statusBarBg);
    }
    // Example: if comm_webview is absent, the block is left on the first check and the message
    // names comm_webview; the other two ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
