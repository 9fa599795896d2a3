/*
 * A marker view contract that adds nothing to MsBaseView and is typed with the HistoryView
 * presenter.
 */
package com.rensavio.obdario.history.contract

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView

interface HistoryEmptyView : MsBaseView<HistoryView?>
