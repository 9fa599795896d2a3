/*
 * A view contract that receives a possibly null LoveHistoryInitEntity through its only callback,
 * typed with the HistoryView presenter.
 */
package com.rensavio.obdario.history.contract

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView
import com.rensavio.obdario.history.model.LoveHistoryInitEntity

interface HistoryInitResultView : MsBaseView<HistoryView?> {
    /**
     * 显示首页数据
     */
    fun onInitResult(loveHistoryInitEntity: LoveHistoryInitEntity?)
}
