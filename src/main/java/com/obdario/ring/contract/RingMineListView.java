/*
 * View contract for a keyed mine list, filled from the network or a per-user cache, where a null
 * bean means nothing was cached.
 */
package com.obdario.ring.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.ring.entity.MineDataBean;

/**
 * @function：我的关注列表（关注关键词之后的列表）
 */
public interface RingMineListView extends MsBaseView<RingPresenter> {
    void showMineListByKey(MineDataBean listBean);
}
