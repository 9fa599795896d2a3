/*
 * A view contract that receives a nullable list of poster entities together with an optional type
 * string.
 */
package com.rensavio.obdario.history.contract

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity

interface HistoryPosterView : MsBaseView<HistoryView?> {
    fun showPosters(detailList: List<LoveHistoryPosterEntity>?, type: String?)
}
