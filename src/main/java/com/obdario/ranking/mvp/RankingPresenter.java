package com.obdario.ranking.mvp;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.obdario.ranking.entity.RankingListType;

import java.util.List;

/**
 * Presenter shared by the rank user, rank family and config views. loadCachedRankList returns an
 * untyped list whose element type depends on listType.
 */
public interface RankingPresenter extends BasePresenter {
    /**
     * 从本地缓存读取排行榜列表
     *
     * @return
     */
    List loadCachedRankList(String listType, String rankType);

    /**
     * 获取排行列表分类
     *
     * @return
     */
    List<RankingListType> getRankingListTypes();

    /**
     * 请求网络排行榜列表
     *
     * @param rankType
     * @param userId
     * @param offset
     * @param limit
     */
    void requestRankUsers(String rankType, String userId, int offset, int limit);

    /**
     * 请求排行榜列表
     *
     * @param listType
     * @param rankType
     * @param offset
     * @param limit
     */
    void requestRankList(String listType, String rankType, int offset, int limit);

    /**
     * 请求排行榜配置
     */
    void requestRankConfig();
}
