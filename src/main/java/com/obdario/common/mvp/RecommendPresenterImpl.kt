/*
 * Runs SmRecmdListTask for both recommendation loading and emoji search, and hands each result to
 * RecommendView. The callbacks capture pageIndex and position and echo them back, so the view can
 * tell which page and category a reply belongs to. detach clears the view, and later replies are
 * ignored.
 */
package com.obdario.common.mvp

import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback
import com.obdario.common.asynctask.SmRecmdListTask
import com.obdario.common.entity.SmRecmdListBean

/**
 * <pre>
 *     desc   : Presenter 具体实现层
 * </pre>
 */
class RecommendPresenterImpl(private var view: RecommendView?) : RecommendPresenter {

    init {
        view?.setPresenter(this)
    }

    override fun start() {
    }

    override fun detach() {
        view = null
    }

    override fun loadRecommendList(pageIndex: Int, pageSize: Int, position: Int, functionType: String) {
        SmRecmdListTask(pageIndex, pageSize, functionType,
                object : AsyncTaskCallback<SmRecmdListBean> {
                    override fun doAfterAscTaskSuccess(bean: SmRecmdListBean?) {
                        view?.onRecommendListLoaded(pageIndex, position, bean)
                    }

                    override fun doAfterAscTaskError(errorItem: NetResult) {
                        view?.showError(errorItem)
                    }

                }).executeTask()
    }

    override fun searchEmojiRecommend(pageIndex: Int, keyword: String?, position: Int, category: String?, subCategory: String?) {
        // Emoji search always requests 20 items per page under a fixed function type, with the
        // keyword as an extra task argument. Its results go to onEmojiRecommendLoaded rather than
        // onRecommendListLoaded.
        SmRecmdListTask(pageIndex, 20, "search_fuction_emoji", keyword,
                object : AsyncTaskCallback<SmRecmdListBean> {
                    override fun doAfterAscTaskSuccess(bean: SmRecmdListBean?) {
                        view?.onEmojiRecommendLoaded(pageIndex, position, bean)
                    }

                    override fun doAfterAscTaskError(errorItem: NetResult) {
                        view?.showError(errorItem)
                    }

                }).executeTask()
    }
}
