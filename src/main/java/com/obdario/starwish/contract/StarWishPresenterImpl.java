/*
 * One presenter type serves four different wish screens. Each constructor binds exactly one view
 * and registers this presenter on it, leaving the other three view fields null. Every operation
 * starts its own background task and routes the callback only to the view field that belongs to
 * that operation, guarded against null. An operation called on a presenter built for a different
 * view still runs its request, but its result reaches no view. detachView clears all four fields,
 * after which results are dropped, except for the toasts that publish shows.
 */
package com.obdario.starwish.contract;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.starwish.model.StarWishInitBean;
import com.obdario.starwish.model.StarWishListBean;
import com.obdario.starwish.model.StarWishNoticeBean;
import com.obdario.starwish.model.StarWishPublishBean;
import com.obdario.starwish.task.DeleteWishTask;
import com.obdario.starwish.task.StarWishFilteredListTask;
import com.obdario.starwish.task.StarWishInitTask;
import com.obdario.starwish.task.StarWishListTask;
import com.obdario.starwish.task.StarWishNoticeTask;
import com.obdario.starwish.task.StarWishPublishTask;

public class StarWishPresenterImpl implements StarWishPresenter {

    /**
     * Set only by the constructor taking a StarWishPublishView; receives the results of publish
     * and init.
     */
    private StarWishPublishView publishView;

    /**
     * Set only by the StarWishManageView constructor; receives filtered-list and delete results.
     */
    private StarWishManageView filteredView;

    /**
     * Set only by the StarWishNoticeView constructor; receives notice pages.
     */
    private StarWishNoticeView noticeView;

    /**
     * Set only by the StarWishListView constructor; receives wish list loads.
     */
    private StarWishListView listView;

    public StarWishPresenterImpl(StarWishPublishView view) {
        publishView = view;
        publishView.setPresenter(this);
    }

    public StarWishPresenterImpl(StarWishListView view) {
        listView = view;
        listView.setPresenter(this);
    }

    public StarWishPresenterImpl(StarWishManageView view) {
        filteredView = view;
        filteredView.setPresenter(this);
    }

    public StarWishPresenterImpl(StarWishNoticeView view) {
        noticeView = view;
        noticeView.setPresenter(this);
    }

    @Override
    public void detachView() {
        filteredView = null;
        noticeView = null;
        publishView = null;
        listView = null;
    }

    @Override
    public void publish(final String content, String pictures, String location) {
        new StarWishPublishTask(new AsyncTaskCallback<StarWishPublishBean>() {
            @Override
            public void doAfterAscTaskSuccess(StarWishPublishBean data) {
                // The toast does not depend on publishView, so it still appears after detachView
                // has cleared the view.
                if (data != null) {
                    if (StringUtils2.isNotEmpty(data.getContent())) {
                        ToastUtils.show(data.getContent());
                    }
                    if (null != publishView)
                        publishView.onPublishSuccess(data);
                }
            }

            // Failures are only shown as a toast with the server message; publishView gets no
            // error callback.
            @Override
            public void doAfterAscTaskError(NetResult data) {
                if (data != null && StringUtils2.isNotEmpty(data.getMessage())) {
                    ToastUtils.show(data.getMessage());
                }
            }
        }, content, pictures, location).executeTask();
    }

    @Override
    public void loadWishList(String keyword, int category, int pageIndex, String pageSize) {
        // The int arguments are turned into strings for the task: for example, category 3 and
        // pageIndex 2 become "3" and "2". pageSize already arrives as a string.
        new StarWishListTask(new AsyncTaskCallback<StarWishListBean>() {
            @Override
            public void doAfterAscTaskSuccess(StarWishListBean data) {
                // Null data is dropped here, so onWishListLoaded is never called with a null bean.
                if (data != null) {
                    if (null != listView)
                        listView.onWishListLoaded(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult data) {
                if (null != listView)
                    listView.onWishListError(data);
            }
        }, keyword, "" + category, "" + pageIndex, pageSize).executeTask();
    }

    @Override
    public void loadFilteredList(final String searchKey, final int page, int pageSize, String sortType) {
        new StarWishFilteredListTask(new AsyncTaskCallback<StarWishListBean>() {
            @Override
            public void doAfterAscTaskSuccess(StarWishListBean data) {
                // Unlike loadWishList, data is passed on without a null check, together with the
                // captured page so the view can tell which page the result belongs to.
                if (null != filteredView)
                    filteredView.onFilteredListLoaded(data, page);
            }

            @Override
            public void doAfterAscTaskError(NetResult data) {
                if (null != filteredView)
                    filteredView.onFilteredListError(data);
            }
        }, searchKey, page, pageSize, sortType).executeTask();
    }

    @Override
    public void delete(String wishId) {
        // Both outcomes go to filteredView, so deletes are reported only by a presenter built with
        // a StarWishManageView.
        new DeleteWishTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean data) {
                if (null != filteredView)
                    filteredView.onDeleteSuccess(data);
            }

            @Override
            public void doAfterAscTaskError(NetResult data) {
                if (null != filteredView)
                    filteredView.onDeleteError(data);
            }
        }, wishId).executeTask();
    }

    @Override
    public void init() {
        new StarWishInitTask(new AsyncTaskCallback<StarWishInitBean>() {
            @Override
            public void doAfterAscTaskSuccess(StarWishInitBean data) {
                if (data != null && null != publishView)
                    publishView.onInitLoaded(data);
            }

            // Init failures are ignored, and publishView is not told.
            @Override
            public void doAfterAscTaskError(NetResult data) {

            }
        }).executeTask();
    }

    @Override
    public void loadNotices(String userId, final int page, int pageSize, String type) {
        new StarWishNoticeTask(new AsyncTaskCallback<StarWishNoticeBean>() {
            @Override
            public void doAfterAscTaskSuccess(StarWishNoticeBean data) {
                // The captured page is passed back with the data, which is not null-checked here.
                if (null != noticeView)
                    noticeView.onNoticesLoaded(data, page);
            }

            @Override
            public void doAfterAscTaskError(NetResult data) {
                if (null != noticeView)
                    noticeView.onNoticesError(data);
            }
        }, userId, page, pageSize, type).executeTask();
    }

    /**
     * Nothing runs on start; each load is triggered explicitly through the methods above.
     */
    @Override
    public void start() {

    }
}
