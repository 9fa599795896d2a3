package com.obdario.ranking.mvp;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

/**
 * Presenter for the home page. Cache loads read what the matching request stored, keyed by current
 * user, userId, tabType and the page token or cursor.
 */
public interface LoveHomePresenter extends BasePresenter {
    /**
     * 请求玩吧详情
     *
     * @param userId
     * @param tabType
     * @param pageToken
     */
    void requestLoveHome(String userId, String tabType, String pageToken);

    /**
     * 请求缓存详情
     *
     * @param userId
     * @param tabType
     * @param pageToken
     */
    void loadCachedLoveHome(String userId, String tabType, String pageToken);

    /**
     * 从本地缓存读取列表
     *
     * @param userId
     * @param tabType
     * @param pageToken
     */
    void loadCachedLoveHomeList(String userId, String tabType, String pageToken);

    /**
     * 请求网络列表
     *
     * @param userId
     * @param tabType
     * @param cursor
     * @param pageSize
     * @param pageNum
     */
    void requestLoveHomeList(String userId, String tabType, String cursor, String pageSize, String pageNum);
}
