package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.view.model.bean.LuckyDrawCodeBean;
import com.obdario.view.model.bean.LuckyDrawHomeBean;
import com.obdario.view.model.bean.LuckyDrawPrizeBean;

/**
 * 幸运大转盘
 */
public interface LuckyDrawView extends MsBaseView<LuckyDrawPresenter> {

    /**
     * 展示幸运大转盘首页
     */
    void showHome(LuckyDrawHomeBean resultData);

    /**
     * 展示幸运大转盘首页失败
     */
    void showHomeError();

    /**
     * 展示幸运大转盘兑换码
     */
    void showCode(LuckyDrawCodeBean resultData);

    /**
     * 展示幸运大转盘奖品
     */
    void showPrize(LuckyDrawPrizeBean resultData);

    /**
     * 展示幸运大转盘奖品失败
     */
    void showPrizeError();
}
