/*
 * Binds SigninActivityV2's views to its fields, wires their click handlers and undoes both on
 * unbind. The constructor finds each view by id under a root view, which defaults to the window's
 * decor view, and checks it against the field's type. Clickable views get a
 * DebouncingOnClickListener that forwards the click to the target. Every view given a listener is
 * also kept in a private field so that unbind can remove that listener. unbind may run only once
 * after construction; it clears the target reference and all eleven bound fields, then detaches
 * the five listeners.
 */
package com.daltafen.cpmobile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.utils.customview.ultraviewpager.PhoneEditextView;
import com.daltafen.cpmobile.utils.customview.ultraviewpager.UltraViewPager;

public class SigninActivityV2_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second call is detected.
   */
  private SigninActivityV2 target;

  /**
   * Keeps the view found for ll_fb_click so unbind can clear its listener; the other view fields
   * do the same for their own views.
   */
  private View view2131296576;

  private View view2131296579;

  private View view2131296333;

  private View view2131296819;

  private View view2131296821;

  @UiThread
  public SigninActivityV2_ViewBinding(SigninActivityV2 target) {
    // Uses the whole window as the lookup root, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SigninActivityV2_ViewBinding(final SigninActivityV2 target, View source) {
    this.target = target;

    // Throws if the id is missing under source or the view has another type; the quoted text names
    // the field in that error.
    target.vp_user_guide = Utils.findRequiredViewAsType(source, R.id.vp_user_guide, "field 'vp_user_guide'", UltraViewPager.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_signin, "field 'progressBar'", RelativeLayout.class);
    View view;
    // Looked up as a plain View first because this view both fills a field and gets a listener;
    // castView then checks its type.
    view = Utils.findRequiredView(source, R.id.ll_fb_click, "field 'rl_fb_click' and method 'onViewClicked'");
    target.rl_fb_click = Utils.castView(view, R.id.ll_fb_click, "field 'rl_fb_click'", LinearLayout.class);
    view2131296576 = view;
    // The debouncing listener drops clicks that arrive before its posted re-enable runs, so a
    // quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, so one onViewClicked serves all four views bound to it and
        // tells them apart by that view.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_google_click, "field 'rl_google_click' and method 'onViewClicked'");
    target.rl_google_click = Utils.castView(view, R.id.ll_google_click, "field 'rl_google_click'", LinearLayout.class);
    view2131296579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rl_confirm = Utils.findRequiredViewAsType(source, R.id.rl_confirm, "field 'rl_confirm'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClickBack'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClickBack takes no argument, so the clicked view is dropped.
        target.onClickBack();
      }
    });

    target.text_countryCode = Utils.findRequiredViewAsType(source, R.id.text_countryCode, "field 'text_countryCode'", TextView.class);
    target.reg_phone = Utils.findRequiredViewAsType(source, R.id.reg_phone, "field 'reg_phone'", PhoneEditextView.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.tipPhone = Utils.findRequiredViewAsType(source, R.id.tip_phone, "field 'tipPhone'", TextView.class);
    // Bound only for its click; the activity has no field for it, so the stored view is the only
    // reference kept.
    view = Utils.findRequiredView(source, R.id.signin_reg_btn, "method 'onViewClicked'");
    view2131296819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signin_signin_btn, "method 'onViewClicked'");
    view2131296821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SigninActivityV2 target = this.target;
    // A second call finds target null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining work so that any later call trips the check above.
    this.target = null;

    target.vp_user_guide = null;
    target.progressBar = null;
    target.rl_fb_click = null;
    target.rl_google_click = null;
    target.rl_confirm = null;
    target.btn_back = null;
    target.text_countryCode = null;
    target.reg_phone = null;
    target.tv_confirm = null;
    target.llPhone = null;
    target.tipPhone = null;

    // Each anonymous listener holds the final target, so removing the listener drops that
    // reference too.
    view2131296576.setOnClickListener(null);
    view2131296576 = null;
    view2131296579.setOnClickListener(null);
    view2131296579 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296819.setOnClickListener(null);
    view2131296819 = null;
    view2131296821.setOnClickListener(null);
    view2131296821 = null;
  }
}
