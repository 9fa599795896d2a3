/*
 * Presenter contract for exchanging props with card, name, phone and address details, and for
 * loading paged exchange records.
 */
package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface PropsExchangePresenter extends BasePresenter {

    /**
     * 加载道具兑换
     */
    void loadExchange(String number, String card, String name, String phone, String address);

    /**
     * 加载道具兑换记录
     */
    void loadExchangeRecord(String pageIndex, String pageSize, String isExchange);
}
