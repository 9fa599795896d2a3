package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

/**
 * Implemented by PointPresenterImpl. Each load call reports to only one of the five point and mall
 * views.
 */
public interface PointPresenterContract extends BasePresenter {

    void loadPointDetail(String cmj, int currentPage);


    void loadPointList(String cmi);

    /**
     * 查询真实商品分类
     *
     * @param cmj
     */
    void loadMallListByType(String cmj, String goodsType, String currentPage);


    /**
     * 查询真实商品分类
     *
     * @param cmj
     */
    void loadMallList(String cmj, String currentPage);

    void loadMall(String goodsType);

    /**
     * The mall search: the keyword goes where loadMallListByType sends the goods type, so the list
     * comes back to the view with the keyword it answers.
     */
    default void searchMallItems(String type, String keyword, String toUsername) {
        loadMallListByType(type, keyword, toUsername);
    }

    /** The mall screen loads its tabs under this name. */
    default void loadMallData(String goodsType) {
        loadMall(goodsType);
    }

}
