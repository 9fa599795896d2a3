package com.rensavio.obdario.history.contract

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView

/**
 * userId passed to showDeleteResult may be null, so implementations must not assume it.
 */
interface HistoryListView : MsBaseView<HistoryView?> {
    fun showDeleteResult(userId: String?)
}
