package com.obdario.ring.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.ring.entity.RingInfoDataBean;

/**
 * 内容模块主接口
 */
public interface RingInfoView extends MsBaseView<RingPresenter> {

    /**
     * 获取、刷新信息详情
     *
     * @param ringListBean 详情信息数据
     */
    void showRingDetail(RingInfoDataBean ringListBean);
}
