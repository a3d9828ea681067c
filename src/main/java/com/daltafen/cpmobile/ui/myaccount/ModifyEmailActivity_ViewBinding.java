/*
 * Binds the title bar, tip text, email row, check icon and two email inputs of ModifyEmailActivity
 * to its fields, and releases them in unbind(). The constructor resolves each id under a root
 * view, which is the decor view by default. No listeners are attached, so unbind() only nulls the
 * activity's references after dropping its own target.
 */
package com.daltafen.cpmobile.ui.myaccount;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;
import com.daltafen.cpmobile.utils.customview.PhoneEditextView;

public class ModifyEmailActivity_ViewBinding implements Unbinder {
  private ModifyEmailActivity target;

  public ModifyEmailActivity_ViewBinding(ModifyEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Two email inputs are bound side by side: menEtEmailNormal is a plain EditText found under
   * R.id.men_et_email, and menEtEmailFixed is a PhoneEditextView found under its own id. Both the
   * mem and men prefixes occur, and each quoted field name must match the activity's field
   * exactly.
   */
  public ModifyEmailActivity_ViewBinding(ModifyEmailActivity target, View source) {
    this.target = target;

    target.titleLeftText = Utils.findRequiredViewAsType(source, R.id.title_left_text, "field 'titleLeftText'", TextView.class);
    target.titleImageBack = Utils.findRequiredViewAsType(source, R.id.title_image_back, "field 'titleImageBack'", ImageView.class);
    target.titleTextTitle = Utils.findRequiredViewAsType(source, R.id.title_text_title, "field 'titleTextTitle'", TextView.class);
    target.titleRightText = Utils.findRequiredViewAsType(source, R.id.title_right_text, "field 'titleRightText'", TextView.class);
    target.titleRightImage = Utils.findRequiredViewAsType(source, R.id.title_right_image, "field 'titleRightImage'", ImageView.class);
    target.menTvTip = Utils.findRequiredViewAsType(source, R.id.men_tv_tip, "field 'menTvTip'", TextView.class);
    target.memLlEmail = Utils.findRequiredViewAsType(source, R.id.mem_ll_email, "field 'memLlEmail'", LinearLayout.class);
    target.memIvPassCheck = Utils.findRequiredViewAsType(source, R.id.mem_iv_passCheck, "field 'memIvPassCheck'", ImageView.class);
    target.menEtEmailNormal = Utils.findRequiredViewAsType(source, R.id.men_et_email, "field 'menEtEmailNormal'", EditText.class);
    target.menEtEmailFixed = Utils.findRequiredViewAsType(source, R.id.men_et_email_fixed, "field 'menEtEmailFixed'", PhoneEditextView.class);
  }

  @Override
  public void unbind() {
    ModifyEmailActivity target = this.target;
    // A null target means unbind() has already run, and throwing here keeps the call single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftText = null;
    target.titleImageBack = null;
    target.titleTextTitle = null;
    target.titleRightText = null;
    target.titleRightImage = null;
    target.menTvTip = null;
    target.memLlEmail = null;
    target.memIvPassCheck = null;
    target.menEtEmailNormal = null;
    target.menEtEmailFixed = null;
  }
}
