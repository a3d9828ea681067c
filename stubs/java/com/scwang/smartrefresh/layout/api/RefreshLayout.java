// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout, not served here):
// the layout as its listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();
}
