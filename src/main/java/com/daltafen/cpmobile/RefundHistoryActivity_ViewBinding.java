/*
 * Connects RefundHistoryActivity's list container, list and no-data text to their views, and
 * routes clicks on the title-bar menu icon to onClickMenuBtn. The constructor must run after the
 * activity's layout is set, since each required lookup throws if its view is missing. unbind
 * reverses the work and may be called only once.
 */
package com.daltafen.cpmobile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RefundHistoryActivity_ViewBinding implements Unbinder {
  private RefundHistoryActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View view2131296289;

  @UiThread
  public RefundHistoryActivity_ViewBinding(RefundHistoryActivity target) {
    // With only the activity given, its window decor view is the root that is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundHistoryActivity_ViewBinding(final RefundHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.history_listview_container, "field 'listContainer'", SwipeRefreshLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.history_listview, "field 'list'", ListView.class);
    target.historyNotFound = Utils.findRequiredViewAsType(source, R.id.history_not_found, "field 'historyNotFound'", TextView.class);
    view = Utils.findRequiredView(source, R.id.actionbar_menu_icon, "method 'onClickMenuBtn'");
    view2131296289 = view;
    // The listener is debounced, so rapid repeated taps do not each trigger onClickMenuBtn.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenuBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundHistoryActivity target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listContainer = null;
    target.list = null;
    target.historyNotFound = null;

    view2131296289.setOnClickListener(null);
    view2131296289 = null;
  }
}
