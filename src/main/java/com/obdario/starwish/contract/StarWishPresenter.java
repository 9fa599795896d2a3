/*
 * Declares the wish operations that views trigger: publish, init, delete and loads of the wish
 * list, filtered list and notices, each with its own paging and filter parameters.
 */
package com.obdario.starwish.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface StarWishPresenter extends BasePresenter {

    void publish(String content, String pictures, String location);

    void loadFilteredList(String searchKey, int page, int pageSize, String sortType);

    void delete(String wishId);

    void init();

    void loadNotices(String userId, int page, int pageSize, String type);

    void loadWishList(String keyword, int category, int pageIndex, String pageSize);
}
