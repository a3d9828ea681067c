/*
 * Connects ModifyPasswordActivity's annotated fields to views found in its layout and sends clicks
 * on both eye icons to onViewClicked. unbind undoes this: it clears every field, detaches both
 * click listeners, and may be called only once per binding.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  /**
   * Held only so unbind can remove the click listener from this eye icon; the next field holds the
   * other one.
   */
  private View view2131296632;

  private View view2131296633;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is absent or the view has another type, and the
    // quoted field name identifies the failing binding in the error.
    target.titleLeftText = Utils.findRequiredViewAsType(source, R.id.title_left_text, "field 'titleLeftText'", TextView.class);
    target.titleImageBack = Utils.findRequiredViewAsType(source, R.id.title_image_back, "field 'titleImageBack'", ImageView.class);
    target.titleTextTitle = Utils.findRequiredViewAsType(source, R.id.title_text_title, "field 'titleTextTitle'", TextView.class);
    target.titleRightText = Utils.findRequiredViewAsType(source, R.id.title_right_text, "field 'titleRightText'", TextView.class);
    target.titleRightImage = Utils.findRequiredViewAsType(source, R.id.title_right_image, "field 'titleRightImage'", ImageView.class);
    target.mpaTvCurPasswordTip = Utils.findRequiredViewAsType(source, R.id.mpa_tv_curPassword_tip, "field 'mpaTvCurPasswordTip'", TextView.class);
    target.mpaEtCurPassword = Utils.findRequiredViewAsType(source, R.id.mpa_et_curPassword, "field 'mpaEtCurPassword'", EditText.class);
    // The eye icon is looked up once and then used both as the field value and as the click
    // target.
    view = Utils.findRequiredView(source, R.id.mpa_iv_curPassword_open, "field 'mpaIvCurPasswordOpen' and method 'onViewClicked'");
    target.mpaIvCurPasswordOpen = Utils.castView(view, R.id.mpa_iv_curPassword_open, "field 'mpaIvCurPasswordOpen'", ImageView.class);
    view2131296632 = view;
    // DebouncingOnClickListener drops a click that arrives immediately after another, so a fast
    // double tap toggles masking only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mpaLlCurPassword = Utils.findRequiredViewAsType(source, R.id.mpa_ll_curPassword, "field 'mpaLlCurPassword'", LinearLayout.class);
    target.mpaTvNewPasswordTip = Utils.findRequiredViewAsType(source, R.id.mpa_tv_newPassword_tip, "field 'mpaTvNewPasswordTip'", TextView.class);
    target.mpaEtNewPassword = Utils.findRequiredViewAsType(source, R.id.mpa_et_newPassword, "field 'mpaEtNewPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mpa_iv_newPassword_open, "field 'mpaIvNewPasswordOpen' and method 'onViewClicked'");
    target.mpaIvNewPasswordOpen = Utils.castView(view, R.id.mpa_iv_newPassword_open, "field 'mpaIvNewPasswordOpen'", ImageView.class);
    view2131296633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mpaIvNewPasswordState = Utils.findRequiredViewAsType(source, R.id.mpa_iv_newPassword_state, "field 'mpaIvNewPasswordState'", ImageView.class);
    target.mpaLlNewPassword = Utils.findRequiredViewAsType(source, R.id.mpa_ll_newPassword, "field 'mpaLlNewPassword'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftText = null;
    target.titleImageBack = null;
    target.titleTextTitle = null;
    target.titleRightText = null;
    target.titleRightImage = null;
    target.mpaTvCurPasswordTip = null;
    target.mpaEtCurPassword = null;
    target.mpaIvCurPasswordOpen = null;
    target.mpaLlCurPassword = null;
    target.mpaTvNewPasswordTip = null;
    target.mpaEtNewPassword = null;
    target.mpaIvNewPasswordOpen = null;
    target.mpaIvNewPasswordState = null;
    target.mpaLlNewPassword = null;

    // Removing the listeners drops the anonymous click handlers, which hold the activity as
    // target.
    view2131296632.setOnClickListener(null);
    view2131296632 = null;
    view2131296633.setOnClickListener(null);
    view2131296633 = null;
  }
}
