/*
 * View contract for search filters: shows option lists and a filter dialog. Errors pass from
 * showNetError to showError to onError and then to BaseView's showNetError, so a page may override
 * whichever of the three names it uses.
 */
package com.obdario.f0.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.entity.DialogButton;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.List;

public interface SearchFilterView extends BaseView<SearchPresenter> {
    /**
     * 显示搜索筛选项列表
     */
    void showFilterOptions(List<String> list, List<List<String>> filterValueList);

    /**
     * 显示筛选框
     */
    void showFilterDialog(DialogButton button, List<SearchParameterEntity> filterList, String tag, String filterId);

    /** A failed request reaches the page under the name it overrides: showError or onError. */
    @Override
    default void showNetError(NetResult result) {
        showError(result);
    }

    default void showError(NetResult result) {
        onError(result);
    }

    /**
     * The chain ends at the BaseView default; calling this interface's showNetError here would
     * recurse forever.
     */
    default void onError(NetResult result) {
        BaseView.super.showNetError(result);
    }
}
