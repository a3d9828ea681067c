/*
 * Binds the nine view fields of SrcActivity to views looked up by id in a view tree, and clears
 * them again on unbind. The one-argument constructor takes the activity's window decor view as the
 * root and hands off to the two-argument one, so both search the same way. Each lookup throws if
 * the id is missing or the view has another type. No click listeners are attached here, so unbind
 * only has fields to null.
 */
package com.daltafen.cpmobile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.utils.customview.VerificationCodeViewSrc;

public class SrcActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the same activity's fields; it is null once bindings are cleared.
   */
  private SrcActivity target;

  @UiThread
  public SrcActivity_ViewBinding(SrcActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SrcActivity_ViewBinding(SrcActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception message if this view cannot be found or
    // cast.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_rqrc, "field 'progressBar'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.reg_text_title, "field 'mTitle'", TextView.class);
    target.mInstruction = Utils.findRequiredViewAsType(source, R.id.reg_text_instruction, "field 'mInstruction'", TextView.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.reg_back_manual_btn, "field 'mBackBtn'", TextView.class);
    target.textOr = Utils.findRequiredViewAsType(source, R.id.text_or, "field 'textOr'", TextView.class);
    target.mStartBtn = Utils.findRequiredViewAsType(source, R.id.reg_start, "field 'mStartBtn'", Button.class);
    target.ivNormal = Utils.findRequiredViewAsType(source, R.id.iv_normal, "field 'ivNormal'", ImageView.class);
    target.vvInputSrc = Utils.findRequiredViewAsType(source, R.id.vv_input_src, "field 'vvInputSrc'", VerificationCodeViewSrc.class);
    target.tvHelpInfo = Utils.findRequiredViewAsType(source, R.id.tv_help_info, "field 'tvHelpInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SrcActivity target = this.target;
    // A second unbind on the same binding ends here with an exception instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a later call hits the check above.
    this.target = null;

    target.progressBar = null;
    target.mTitle = null;
    target.mInstruction = null;
    target.mBackBtn = null;
    target.textOr = null;
    target.mStartBtn = null;
    target.ivNormal = null;
    target.vvInputSrc = null;
    target.tvHelpInfo = null;
  }
}
