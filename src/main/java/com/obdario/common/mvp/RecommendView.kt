package com.obdario.common.mvp

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView
import com.obdario.common.entity.SmRecmdListBean

/**
 * <pre>
 *     desc   : 对外公布的 View 接口
 * </pre>
 */
interface RecommendView : MsBaseView<RecommendPresenter> {

    /**
     * 推荐数据列表加载成功回调
     *
     * @param pageIndex     请求数据的页码
     * @param position      当推荐列表存在多个分类时，通过该字段标识是哪个分类
     * @param bean          请求成功返回的数据
     */
    fun onRecommendListLoaded(pageIndex: Int, position: Int, bean: SmRecmdListBean?)

    /**
     * 表情搜索结果加载成功回调
     *
     * @param pageIndex     请求数据的页码
     * @param position      当推荐列表存在多个分类时，通过该字段标识是哪个分类
     * @param bean          请求成功返回的数据
     */
    fun onEmojiRecommendLoaded(pageIndex: Int, position: Int, bean: SmRecmdListBean?)

}
