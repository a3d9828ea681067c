/*
 * ButterKnife binding for MainActivity. The two-argument constructor looks up seventeen views by
 * id and assigns them to the activity's fields, and unbind sets those fields back to null. Because
 * the lookups are required, any missing id or wrong view type throws while binding and names the
 * field involved. No click listeners are attached here, so this class only assigns views.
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
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the decor view, so this must run after the activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup both finds the view and checks its class, so a layout change that swaps a widget
    // type fails here rather than later.
    target.primaryBtn = Utils.findRequiredViewAsType(source, R.id.start_btn, "field 'primaryBtn'", ImageView.class);
    target.creditBtn = Utils.findRequiredViewAsType(source, R.id.edit_credit_btn, "field 'creditBtn'", LinearLayout.class);
    target.reloadBtn = Utils.findRequiredViewAsType(source, R.id.main_reload_btn, "field 'reloadBtn'", LinearLayout.class);
    target.userIdView = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userIdView'", TextView.class);
    target.cardNoView = Utils.findRequiredViewAsType(source, R.id.card_id, "field 'cardNoView'", TextView.class);
    target.cardBalContainer = Utils.findRequiredViewAsType(source, R.id.card_bal_container, "field 'cardBalContainer'", LinearLayout.class);
    target.creditBalContainer = Utils.findRequiredViewAsType(source, R.id.credit_bal_container, "field 'creditBalContainer'", LinearLayout.class);
    target.bonusBalContainer = Utils.findRequiredViewAsType(source, R.id.bonus_bal_container, "field 'bonusBalContainer'", LinearLayout.class);
    target.creditBalance = Utils.findRequiredViewAsType(source, R.id.balance_credit, "field 'creditBalance'", TextView.class);
    target.bonusBalace = Utils.findRequiredViewAsType(source, R.id.balance_bonus, "field 'bonusBalace'", TextView.class);
    target.cardBalance = Utils.findRequiredViewAsType(source, R.id.balance_card, "field 'cardBalance'", TextView.class);
    target.secondaryBtn = Utils.findRequiredViewAsType(source, R.id.manual_btn, "field 'secondaryBtn'", TextView.class);
    target.tv_or = Utils.findRequiredViewAsType(source, R.id.tv_or, "field 'tv_or'", TextView.class);
    target.bottomSheetBackground = Utils.findRequiredViewAsType(source, R.id.bottomsheet_background, "field 'bottomSheetBackground'", RelativeLayout.class);
    target.srcView = Utils.findRequiredViewAsType(source, R.id.text_washbard_src, "field 'srcView'", TextView.class);
    // view1 is fetched without a type check, because the activity field is a plain View.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.ll_room_status = Utils.findRequiredViewAsType(source, R.id.ll_room_status, "field 'll_room_status'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A guard against double unbinding; the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.primaryBtn = null;
    target.creditBtn = null;
    target.reloadBtn = null;
    target.userIdView = null;
    target.cardNoView = null;
    target.cardBalContainer = null;
    target.creditBalContainer = null;
    target.bonusBalContainer = null;
    target.creditBalance = null;
    target.bonusBalace = null;
    target.cardBalance = null;
    target.secondaryBtn = null;
    target.tv_or = null;
    target.bottomSheetBackground = null;
    target.srcView = null;
    target.view1 = null;
    target.ll_room_status = null;
  }
}
