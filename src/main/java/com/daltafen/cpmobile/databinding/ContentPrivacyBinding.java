/*
 * Binds the content_privacy layout, a LinearLayout root holding one required WebView, to typed
 * references. Both inflate paths end in bind. bind returns a binding only if comm_webview is found
 * under the root, and otherwise throws NullPointerException naming that id.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class ContentPrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView commWebview;

  private ContentPrivacyBinding(@NonNull LinearLayout rootView, @NonNull WebView commWebview) {
    this.rootView = rootView;
    this.commWebview = commWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to LinearLayout only after the WebView is found, so a missing WebView is
   * reported before a wrong root type. The binding only locates the WebView and loads no content
   * into it.
   */
  @NonNull
  public static ContentPrivacyBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id left in `id`.
    int id;
    missingId: {
      id = R.id.comm_webview;
      WebView commWebview = ViewBindings.findChildViewById(rootView, id);
      if (commWebview == null) {
        break missingId;
      }

      return new ContentPrivacyBinding((LinearLayout) rootView, commWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
