/*
 * Presenter contract that the super number views name as their presenter type. It extends
 * BasePresenter with the search, list and notification requests those screens make.
 */
package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

import java.util.HashMap;

public interface SuperNumberView extends BasePresenter {
    void onSaveInfo(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8);

    void showCount(int page);

    void showLink(String index);

    void showLoading();

    void showMessage(String str);

    void showNotice(String str);

    void showSearchFilters(HashMap<String, String> params, int page, boolean clear, int size);

    /** The search result screen runs the search under this name. */
    default void searchSuperNumber(HashMap<String, String> params, int page, boolean clear, int size) {
        // Forwards the same arguments in the same order, so a search is handled by whatever
        // showSearchFilters does.
        showSearchFilters(params, page, clear, size);
    }

    void showSuperNumberList(String key, HashMap<String, String> params, int page, boolean clearData, String sortField, int pageSize, String sortOrder);

    void showToast(String str);
}
