/*
 * Wraps the inflated activity_signinweb layout in an object with typed fields for its views, under
 * a FrameLayout root. The inflate overloads inflate the layout and pass the root to bind, or a
 * caller can bind an existing root. bind looks up five views by ID, reuses the root itself as
 * rootContainer, and throws on the first lookup that fails.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.ProgressWebView;

public final class ActivitySigninwebBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * Set by bind to the root view itself, not found by ID, so it is the object getRoot returns.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final View statusBarBg;

  /**
   * Typed as the project's ProgressWebView; the view with ID webView2 must be that class or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final ProgressWebView webView2;

  private ActivitySigninwebBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack,
      @NonNull RelativeLayout contentContainer, @NonNull RelativeLayout rlTitle,
      @NonNull FrameLayout rootContainer, @NonNull View statusBarBg,
      @NonNull ProgressWebView webView2) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.contentContainer = contentContainer;
    this.rlTitle = rlTitle;
    this.rootContainer = rootContainer;
    this.statusBarBg = statusBarBg;
    this.webView2 = webView2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySigninwebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySigninwebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the return value is the layout root rather than parent; a true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_signinweb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySigninwebBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // After any break, id still holds the ID of the view that was not found, which the error
    // message uses.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.content_container;
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // Placed between lookups but never breaks out; it throws ClassCastException instead if the
      // root is not a FrameLayout.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.status_bar_bg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.webView2;
      ProgressWebView webView2 = ViewBindings.findChildViewById(rootView, id);
      if (webView2 == null) {
        break missingId;
      }

      return new ActivitySigninwebBinding((FrameLayout) rootView, btnBack, contentContainer,
          rlTitle, rootContainer, statusBarBg, webView2);
    }
    // Lookups run in a fixed order, so, for example, if rl_title and webView2 are both absent,
    // only rl_title is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
