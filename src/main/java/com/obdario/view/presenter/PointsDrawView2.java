/*
 * View contract for the points-draw screen: records, draw results and the home page from the
 * network, their failures, and the cached home page, which may arrive as null when nothing was
 * saved.
 */
package com.obdario.view.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.view.model.bean.PointsDrawHomeBean;
import com.obdario.view.model.bean.PrizeDrawPrizeBean;
import com.obdario.view.model.bean.PrizeDrawRecordBean;

/**
 * Takes AddressPresenter as its presenter type, the same as AddressView, so one presenter class
 * serves both screens.
 */
public interface PointsDrawView2 extends MsBaseView<AddressPresenter> {

    /**
     * 展示获取到的抽奖记录信息
     */
    void showPrizeRecords(PrizeDrawRecordBean recordBean, String activity_id);

    /**
     * 展示获取到的抽奖记录异常信息
     */
    void showRecordsError(NetResult result);

    /**
     * 展示抽奖
     */
    void showPrizeDraw(PrizeDrawPrizeBean prizeDrawBean);

    /**
     * 展示抽奖异常信息
     */
    void showPrizeError(NetResult result);

    /**
     * 展示积分抽奖首页信息
     */
    void showPointsHome(PointsDrawHomeBean taskInfos);

    /**
     * 展示本地缓存的积分抽奖首页信息
     */
    void showLocalPointsHome(PointsDrawHomeBean pointsDrawHomeBean);
}
