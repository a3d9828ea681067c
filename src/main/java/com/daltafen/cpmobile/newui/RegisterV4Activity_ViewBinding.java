/*
 * Connects the ten @BindView fields of RegisterV4Activity to their views and clears them again.
 * The one-argument constructor searches the window's decor view, and the two-argument one searches
 * a given root. Each lookup fails if the id is missing or the view has another type. unbind clears
 * the target reference first and then every field, and a second call throws.
 */
package com.daltafen.cpmobile.newui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;

public class RegisterV4Activity_ViewBinding implements Unbinder {
  private RegisterV4Activity target;

  @UiThread
  public RegisterV4Activity_ViewBinding(RegisterV4Activity target) {
    // Passes the decor view so ids anywhere in the activity's window are found; the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterV4Activity_ViewBinding(RegisterV4Activity target, View source) {
    this.target = target;

    // Each description string names the field in the exception thrown when its lookup fails.
    target.tipEmail = Utils.findRequiredViewAsType(source, R.id.tip_email, "field 'tipEmail'", TextView.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.reg_email, "field 'mEmail'", EditText.class);
    target.llEmail = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'llEmail'", LinearLayout.class);
    target.imageEmail = Utils.findRequiredViewAsType(source, R.id.image_email, "field 'imageEmail'", ImageView.class);
    target.tipPassword = Utils.findRequiredViewAsType(source, R.id.tip_password, "field 'tipPassword'", TextView.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.reg_pwrd, "field 'mPassword'", EditText.class);
    target.imageOpen = Utils.findRequiredViewAsType(source, R.id.image_open, "field 'imageOpen'", ImageView.class);
    target.imagePassword = Utils.findRequiredViewAsType(source, R.id.image_password, "field 'imagePassword'", ImageView.class);
    target.llPassword = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'llPassword'", LinearLayout.class);
    target.tv_note2 = Utils.findRequiredViewAsType(source, R.id.tv_note2, "field 'tv_note2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterV4Activity target = this.target;
    // A null target means unbind has already run, so calling it again is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipEmail = null;
    target.mEmail = null;
    target.llEmail = null;
    target.imageEmail = null;
    target.tipPassword = null;
    target.mPassword = null;
    target.imageOpen = null;
    target.imagePassword = null;
    target.llPassword = null;
    target.tv_note2 = null;
  }
}
