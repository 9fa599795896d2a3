/*
 * Lucky-draw presenter contract: loads home data, a code by item and gift count, and prize data by
 * item and uid.
 */
package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface LuckyDrawPresenter extends BasePresenter {

    /**
     * 加载幸运大转盘首页数据
     */
    void loadLuckyDrawHome();

    /**
     * 加载幸运大转盘兑换码
     */
    void loadLuckyDrawCode(String itemId, String giftNum);

    /**
     * 加载幸运大转盘礼物数据
     */
    void loadLuckyDrawPrize(String itemId, String uid);
}
