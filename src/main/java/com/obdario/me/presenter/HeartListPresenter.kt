/*
 * Contract for loading the heart list by type, page and refresh flag.
 */
package com.obdario.me.presenter

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter

interface HeartListPresenter : BasePresenter {
    /**
     * 获取心动榜
     */
    fun loadHeartList(type: String, page:Int, isRefresh:Boolean)
}
