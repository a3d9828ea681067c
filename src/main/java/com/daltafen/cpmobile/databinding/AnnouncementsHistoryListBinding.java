/*
 * Binds the announcements_history_list layout, a RelativeLayout root holding a ListView, a
 * TextView and a SmartRefreshLayout from the smartrefresh library. The inflate methods create the
 * view tree and call bind, which checks the three children by id in order and then builds the
 * holder through the private constructor. If any of them is absent, bind throws with the resource
 * name of the first missing one, so no holder ever has a null field.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class AnnouncementsHistoryListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView historyListview;

  @NonNull
  public final TextView historyNotFound;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private AnnouncementsHistoryListBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView historyListview, @NonNull TextView historyNotFound,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.historyListview = historyListview;
    this.historyNotFound = historyNotFound;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnnouncementsHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching, leaving the caller to add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnnouncementsHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false so the returned view is the layout root; a given parent is used
    // only for layout params here and for the manual addView below.
    View root = inflater.inflate(R.layout.announcements_history_list, parent, false);
    // Only valid with a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnnouncementsHistoryListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order list, empty-state text, refresh layout; the first one that finds
    // nothing exits this block with id still holding its value.
    missingId: {
      id = R.id.history_listview;
      ListView historyListview = ViewBindings.findChildViewById(rootView, id);
      if (historyListview == null) {
        break missingId;
      }

      id = R.id.history_not_found;
      TextView historyNotFound = ViewBindings.findChildViewById(rootView, id);
      if (historyNotFound == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      // Its class comes from the imported library, so the layout must place that same class under
      // this id or the assignment fails with ClassCastException.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new AnnouncementsHistoryListBinding((RelativeLayout) rootView, historyListview,
          historyNotFound, refreshLayout);
    }
    // Converts the remembered id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
