package com.rensavio.obdario.history.contract

import com.rensavio.android.sdk.net.NetErrorBean
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView
import com.rensavio.obdario.history.api.data.LoveHistoryResult
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity

interface HistoryDetailView : MsBaseView<HistoryView?> {
    /**
     * 回复列表刷新
     */
    fun showDetailList(detailList: List<LoveHistoryDetailEntity>, type: String?)

    /**
     * 删除回复回调
     */
    fun onCommentDeleted(storyCommentDeleteResult: StoryCommentDeleteResult?)

    /**
     * Result may be null, unlike the non-null entity given to onDetailLoaded.
     */
    fun onHistoryLoaded(loveHistoryResult: LoveHistoryResult?)

    /**
     * Success and failure arrive through separate callbacks, and the error message is never null.
     */
    fun onDetailLoaded(loveHistoryDetailEntity: LoveHistoryDetailEntity)
    fun onDetailError(msg: String)

    /**
     * A request of the detail screen failed (sending a comment among them), with the error.
     */
    fun onCommentFailed(error: NetErrorBean?)

    /**
     * The presenter reports failures here; they reach onCommentFailed.
     */
    override fun showError(result: NetResult?) {
        onCommentFailed(if (result == null) null else NetErrorBean(result))
    }
}
