/*
 * Presenter contract for paged recommendation lists and emoji keyword searches, each request
 * carrying a page index and category position.
 */
package com.obdario.common.mvp

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter

/**
 * <pre>
 *     desc   : 对外公布的 Presenter 接口
 * </pre>
 */
interface RecommendPresenter : BasePresenter {

    fun loadRecommendList(pageIndex: Int, pageSize: Int, position: Int, functionType: String)

    fun searchEmojiRecommend(pageIndex: Int, keyword: String?, position: Int, category: String?, subCategory: String?)

}
