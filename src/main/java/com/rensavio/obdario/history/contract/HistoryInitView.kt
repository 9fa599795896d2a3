/*
 * It has the same shape as HistoryInitResultView, except that the nullable init entity arrives
 * through onInitLoaded.
 */
package com.rensavio.obdario.history.contract

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView
import com.rensavio.obdario.history.model.LoveHistoryInitEntity

interface HistoryInitView : MsBaseView<HistoryView?> {
    /**
     * 显示首页数据
     */
    fun onInitLoaded(loveHistoryInitEntity: LoveHistoryInitEntity?)
}
