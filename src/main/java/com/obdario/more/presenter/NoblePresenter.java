/*
 * Contract for loading noble status and, for a given user ID, that user's noble details.
 */
package com.obdario.more.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface NoblePresenter extends BasePresenter {
    /**
     * 加载贵族状态数据
     */
    void loadNobleStatus();

    /**
     * 加载我的贵族数据
     *
     * @param userId 用户ID
     */
    void loadNobleDetail(String userId);
}
