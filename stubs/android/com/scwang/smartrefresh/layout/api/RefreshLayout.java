// Stand-in for the 1.x api.RefreshLayout of SmartRefreshLayout (1.x is not served by any registry
// here): the calls the app makes on the layout its listeners receive.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout setEnableLoadMore(boolean enabled);
}
