/*
 * A view contract for the select request: on success it gets the nullable result bean along with
 * historyId and selectEgoUserId, and on failure it gets the raw NetResult.
 */
package com.rensavio.obdario.history.contract

import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView
import com.rensavio.obdario.history.api.data.LoveHistorySelectBean

interface HistorySelectView : MsBaseView<HistoryView?> {
    /**
     * 显示选中数据
     */
    fun showSelectResult(loveHistorySelectBean: LoveHistorySelectBean?, historyId: String, selectEgoUserId: String)

    /**
     * 选中接口访问错误
     */
    fun onSelectError(iFeatureResult: NetResult?)
}
