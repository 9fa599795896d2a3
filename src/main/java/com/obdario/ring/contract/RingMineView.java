package com.obdario.ring.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.ring.entity.MineDataBean;

/**
 * <b>功能描述：</b>我的关注 <br/>
 */
public interface RingMineView extends MsBaseView<RingPresenter> {

    /**
     * 展示我的关注列表
     */
    void showMineList(MineDataBean listBean);
}
