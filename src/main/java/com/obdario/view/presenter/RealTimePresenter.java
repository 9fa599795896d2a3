/*
 * Presenter contract for loading real-time discovery data from five string parameters.
 */
package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface RealTimePresenter extends BasePresenter {

    /**
     * 加载数据
     */
    void loadRealTime(String uid, String t_id, String from, String channelId, String refgroupName);
}
