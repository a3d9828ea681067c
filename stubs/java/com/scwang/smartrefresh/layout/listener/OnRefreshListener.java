// Stand-in for SmartRefreshLayout 1.x's OnRefreshListener (com.scwang.smartrefresh:SmartRefreshLayout, not served
// here): told when a pull down is released past the header.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
