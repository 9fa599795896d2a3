/*
 * Contract for the presenter behind the points-draw and prize address screens: network loads and
 * submits, reads of per-user local caches, and building the province, city and area picker lists.
 */
package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

/**
 * Both AddressView and PointsDrawView2 take this type as their presenter.
 */
public interface AddressPresenter extends BasePresenter {

    /**
     * 获取本地缓存的地址
     */
    void loadLocalAddress();

    /**
     * 抽奖记录
     */
    void loadPrizeRecords(String user_id, String activity_id);

    /**
     * 抽奖
     */
    void loadPrizeDraw(String activity_id, String user_id);

    /**
     * 获取地址
     */
    void fetchAddress();

    /**
     * 获取积分抽奖首页
     */
    void loadPointsHome(String draw_type);

    /**
     * 保存地址
     */
    void submitAddress(String user_id, String name, String address, String phone, String activity_id);

    /**
     * 获取城市列表
     */
    void loadCityList(boolean isLocal);

    /**
     * 获取本地缓存的积分抽奖首页
     */
    void loadLocalPointsHome(String drawType);
}
