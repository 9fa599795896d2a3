package com.rensavio.obdario.commonlibrary.view.refresh;

import android.view.View;

/**
 * RensaVioRefreshView 的下拉刷新和上拉加载（参数为刷新控件本身）
 */
public interface RefreshListener {
    void onRefresh(View v);

    void onLoadMore(View v);
}
