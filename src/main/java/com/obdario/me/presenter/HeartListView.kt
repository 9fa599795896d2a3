/*
 * Receives heart list entries, where isCache is true for cached page-zero data and false for
 * server results.
 */
package com.obdario.me.presenter

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView
import com.obdario.me.model.bean.HeartListDataBean

interface HeartListView : MsBaseView<HeartListPresenter> {
    /**
     * 加载完成的回调方法。
     */
    fun showHeartList(heartList:List<HeartListDataBean.DataBean>?, isCache:Boolean)
}
