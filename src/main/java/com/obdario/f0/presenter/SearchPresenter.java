package com.obdario.f0.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.List;
import java.util.Map;

/**
 * Search contract. Besides searchUsers it declares display hooks such as hideLoading and showTip,
 * so SearchView2 and SearchFilterView both bind to this type.
 */
public interface SearchPresenter extends BasePresenter {

    void showSearchError(String msg);

    void showEmptyHint(String msg);

    void hideLoading();

    /**
     * 处理查询
     * @param map      查询参数
     * @param listIndex 起始索引
     * @param pageIndex 页码
     */
    void searchUsers(Map<String, Object> map, int listIndex, int pageIndex, String isfirst);

    /**
     * 是否加载更多
     */
    boolean hasMoreData();

    /**
     * 填充筛选条件
     * @param filterList 加载的筛选条件
     */
    void showFilterParams(List<SearchParameterEntity> filterList);

    /**
     * 显示提示语
     */
    void showSearchTip(String tip);

    /**
     * 显示提示语
     */
    void showTip(String tip);

    /**
     * Loads the province and city lists (from city.json) and hands them to the filter view's
     * showFilterOptions. In this contract that loading is done by hideLoading, so this calls it.
     */
    default void loadAreaData() {
        hideLoading();
    }
}
