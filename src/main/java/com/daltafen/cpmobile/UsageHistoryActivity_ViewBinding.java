/*
 * Binds the list, its swipe-refresh container and the "not found" label of UsageHistoryActivity,
 * and routes clicks on the action bar menu icon to the activity's onClickMenuBtn. unbind nulls the
 * fields, detaches the click listener and can run only once per binding.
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

public class UsageHistoryActivity_ViewBinding implements Unbinder {
  private UsageHistoryActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View menuIconView;

  @UiThread
  public UsageHistoryActivity_ViewBinding(UsageHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UsageHistoryActivity_ViewBinding(final UsageHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.history_listview_container, "field 'listContainer'", SwipeRefreshLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.history_listview, "field 'list'", ListView.class);
    target.historyNotFound = Utils.findRequiredViewAsType(source, R.id.history_not_found, "field 'historyNotFound'", TextView.class);
    view = Utils.findRequiredView(source, R.id.actionbar_menu_icon, "method 'onClickMenuBtn'");
    menuIconView = view;
    // The debouncing listener collapses rapid repeated taps, so a double tap does not run the back
    // navigation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickMenuBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UsageHistoryActivity target = this.target;
    // A second unbind throws rather than nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listContainer = null;
    target.list = null;
    target.historyNotFound = null;

    // Detaching the listener keeps the icon from calling into the activity after unbind.
    menuIconView.setOnClickListener(null);
    menuIconView = null;
  }
}
