/*
 * Binds the password-change screen's views to ModifyPasswordActivity fields and connects two icon
 * views to the activity's onViewClicked(View). The two clickable views are kept in this object's
 * own fields because unbind() needs them to detach the listeners. Both click handlers call the
 * same method and pass it the tapped view, so the activity can tell the current-password icon from
 * the new-password one. unbind() nulls every activity field, then removes both listeners, and it
 * may run only once.
 */
package com.daltafen.cpmobile.ui.myaccount;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  /**
   * Held only so unbind() can clear the click listener on the current-password icon. It is set in
   * the constructor and nulled in unbind().
   */
  private View curPasswordOpenView;
  private View newPasswordOpenView;

  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it. They call the activity
   * directly rather than through this.target, so a tap still reaches the activity until unbind()
   * removes the listeners.
   */
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.titleLeftText = Utils.findRequiredViewAsType(source, R.id.title_left_text, "field 'titleLeftText'", TextView.class);
    target.titleImageBack = Utils.findRequiredViewAsType(source, R.id.title_image_back, "field 'titleImageBack'", ImageView.class);
    target.titleTextTitle = Utils.findRequiredViewAsType(source, R.id.title_text_title, "field 'titleTextTitle'", TextView.class);
    target.titleRightText = Utils.findRequiredViewAsType(source, R.id.title_right_text, "field 'titleRightText'", TextView.class);
    target.titleRightImage = Utils.findRequiredViewAsType(source, R.id.title_right_image, "field 'titleRightImage'", ImageView.class);
    target.mpaTvCurPasswordTip = Utils.findRequiredViewAsType(source, R.id.mpa_tv_curPassword_tip, "field 'mpaTvCurPasswordTip'", TextView.class);
    // findRequiredView checks only that the id exists, and castView then checks the type. If the
    // clickable view is not an ImageView, construction fails here and the message names the field.
    view = Utils.findRequiredView(source, R.id.mpa_iv_curPassword_open, "field 'mpaIvCurPasswordOpen' and method 'onViewClicked'");
    target.mpaIvCurPasswordOpen = Utils.castView(view, R.id.mpa_iv_curPassword_open, "field 'mpaIvCurPasswordOpen'", ImageView.class);
    curPasswordOpenView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps and forwards the view of each
    // accepted tap to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mpaLlCurPassword = Utils.findRequiredViewAsType(source, R.id.mpa_ll_curPassword, "field 'mpaLlCurPassword'", LinearLayout.class);
    target.mpaTvNewPasswordTip = Utils.findRequiredViewAsType(source, R.id.mpa_tv_newPassword_tip, "field 'mpaTvNewPasswordTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mpa_iv_newPassword_open, "field 'mpaIvNewPasswordOpen' and method 'onViewClicked'");
    target.mpaIvNewPasswordOpen = Utils.castView(view, R.id.mpa_iv_newPassword_open, "field 'mpaIvNewPasswordOpen'", ImageView.class);
    newPasswordOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mpaIvNewPasswordState = Utils.findRequiredViewAsType(source, R.id.mpa_iv_newPassword_state, "field 'mpaIvNewPasswordState'", ImageView.class);
    target.mpaLlNewPassword = Utils.findRequiredViewAsType(source, R.id.mpa_ll_newPassword, "field 'mpaLlNewPassword'", LinearLayout.class);
    // Each password has a plain EditText and a PhoneEditextView bound under separate ids, and all
    // four must exist in the layout under source.
    target.mpaEtCurPasswordNormal = Utils.findRequiredViewAsType(source, R.id.mpa_et_curPassword, "field 'mpaEtCurPasswordNormal'", EditText.class);
    target.mpaEtNewPasswordNormal = Utils.findRequiredViewAsType(source, R.id.mpa_et_newPassword, "field 'mpaEtNewPasswordNormal'", EditText.class);
    target.mpaEtCurPasswordFixed = Utils.findRequiredViewAsType(source, R.id.mpa_et_curPassword_fixed, "field 'mpaEtCurPasswordFixed'", PhoneEditextView.class);
    target.mpaEtNewPasswordFixed = Utils.findRequiredViewAsType(source, R.id.mpa_et_newPassword_fixed, "field 'mpaEtNewPasswordFixed'", PhoneEditextView.class);
  }

  @Override
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftText = null;
    target.titleImageBack = null;
    target.titleTextTitle = null;
    target.titleRightText = null;
    target.titleRightImage = null;
    target.mpaTvCurPasswordTip = null;
    target.mpaIvCurPasswordOpen = null;
    target.mpaLlCurPassword = null;
    target.mpaTvNewPasswordTip = null;
    target.mpaIvNewPasswordOpen = null;
    target.mpaIvNewPasswordState = null;
    target.mpaLlNewPassword = null;
    target.mpaEtCurPasswordNormal = null;
    target.mpaEtNewPasswordNormal = null;
    target.mpaEtCurPasswordFixed = null;
    target.mpaEtNewPasswordFixed = null;

    // Both views are non-null here because the constructor either assigned them or threw. Removing
    // the listeners matters because they hold the activity, so leaving them set would keep it
    // reachable from the views.
    curPasswordOpenView.setOnClickListener(null);
    curPasswordOpenView = null;
    newPasswordOpenView.setOnClickListener(null);
    newPasswordOpenView = null;
  }
}
