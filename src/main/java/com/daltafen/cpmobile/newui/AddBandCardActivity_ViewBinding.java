/*
 * Binds AddBandCardActivity's WebView and progress overlay to their layout ids, and fails if
 * either is missing or has another type. unbind nulls both fields and can run only once.
 */
package com.daltafen.cpmobile.newui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;

public class AddBandCardActivity_ViewBinding implements Unbinder {
  private AddBandCardActivity target;

  @UiThread
  public AddBandCardActivity_ViewBinding(AddBandCardActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBandCardActivity_ViewBinding(AddBandCardActivity target, View source) {
    this.target = target;

    target.addCWebView = Utils.findRequiredViewAsType(source, R.id.addC_webView, "field 'addCWebView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBandCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind throws above instead of running a second
    // time.
    this.target = null;

    target.addCWebView = null;
    target.progressBar = null;
  }
}
