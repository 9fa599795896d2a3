package com.rensavio.obdario.history.contract

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView

/**
 * userId passed to showDeleteResult may be null, so implementations must not assume it.
 */
interface HistoryListView : MsBaseView<HistoryView?> {
    fun showDeleteResult(userId: String?)

    /**
     * The same as showDeleteResult (a page of the list as the raw answer), under the name the
     * presenter calls.
     */
    fun onListLoaded(data: String?) {
        showDeleteResult(data)
    }
}
