/*
 * Binds layout contact_us_webview, whose root is a FrameLayout: it keeps the root, the same root
 * again as rootContainer, and seven descendants found by id, including a WebView. inflate creates
 * the tree and passes it to bind, and bind can also take a root inflated elsewhere. Each lookup
 * runs once, and the first missing id stops binding with an exception that names it.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class ContactUsWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout contentContainer;

  /**
   * Held as a RelativeLayout, so only RelativeLayout methods are available through it without a
   * cast.
   */
  @NonNull
  public final RelativeLayout progressBar;

  /**
   * Same object as rootView; bind sets both from the root cast to FrameLayout.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final TextView titleLeftText;

  @NonNull
  public final TextView titleRightText;

  @NonNull
  public final TextView titleTextTitle;

  @NonNull
  public final WebView webView1;

  private ContactUsWebviewBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout contentContainer, @NonNull RelativeLayout progressBar,
      @NonNull FrameLayout rootContainer, @NonNull View statusBarBg,
      @NonNull TextView titleLeftText, @NonNull TextView titleRightText,
      @NonNull TextView titleTextTitle, @NonNull WebView webView1) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.progressBar = progressBar;
    this.rootContainer = rootContainer;
    this.statusBarBg = statusBarBg;
    this.titleLeftText = titleLeftText;
    this.titleRightText = titleRightText;
    this.titleTextTitle = titleTextTitle;
    this.webView1 = webView1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactUsWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params; the caller must add getRoot() where it
    // belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUsWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the adding happens below, and it needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.contact_us_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUsWebviewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    missingId: {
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

      // This cast comes after the first two lookups, so if the root is not a FrameLayout and also
      // lacks content_container, the missing-view error is thrown instead of ClassCastException.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.status_bar_bg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.title_left_text;
      TextView titleLeftText = ViewBindings.findChildViewById(rootView, id);
      if (titleLeftText == null) {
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

      // The WebView is stored as found; bind does not configure it.
      id = R.id.webView1;
      WebView webView1 = ViewBindings.findChildViewById(rootView, id);
      if (webView1 == null) {
        break missingId;
      }

      return new ContactUsWebviewBinding((FrameLayout) rootView, contentContainer, progressBar,
          rootContainer, statusBarBg, titleLeftText, titleRightText, titleTextTitle, webView1);
    }
    // Names the first missing id in lookup order, as a full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
