/*
 * Serves five point and mall screens from one class. Each constructor stores a single view and
 * registers the presenter with it, so after construction exactly one view field is non-null. Each
 * load method starts an async task whose callback checks only its own view field; a call made for
 * a different screen still runs the request but delivers nothing. Success is forwarded only when
 * the result's data is non-null, and failures go to the view's showError. detach nulls all five
 * fields, after which pending callbacks drop their results.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.asynctask.MallListTask;
import com.obdario.me.asynctask.MallTask;
import com.obdario.me.asynctask.PointListAsyncTask;
import com.obdario.me.asynctask.PointListDetailAsyncTask;
import com.obdario.me.model.bean.MallBean;
import com.obdario.me.model.bean.MallListBean;
import com.obdario.me.model.bean.PointListBean;
import com.obdario.me.model.bean.PointListDetailBean;

public class PointPresenterImpl implements PointPresenterContract {

    /**
     * Only the field set by the chosen constructor is ever non-null; the others stay null, which
     * each callback tolerates.
     */
    private MallView mallView;
    private MallListView mallListView;
    private MallListByTypeView mallListByTypeView;
    private PointListView pointListView;
    private PointDetailView pointDetailView;

    /**
     * A null view fails immediately with a NullPointerException, since setPresenter is called on
     * the field right after it is stored.
     */
    public PointPresenterImpl(MallView mallView) {

        this.mallView = mallView;
        this.mallView.setPresenter(this);
    }

    public PointPresenterImpl(MallListView mallView) {
        this.mallListView = mallView;
        this.mallListView.setPresenter(this);
    }

    public PointPresenterImpl(MallListByTypeView mallView) {
        this.mallListByTypeView = mallView;
        this.mallListByTypeView.setPresenter(this);
    }

    public PointPresenterImpl(PointListView view) {
        this.pointListView = view;
        this.pointListView.setPresenter(this);
    }

    public PointPresenterImpl(PointDetailView pointDetailView) {
        this.pointDetailView = pointDetailView;
        this.pointDetailView.setPresenter(this);
    }

    /**
     * Clears every view, so callbacks of tasks still running after the screen goes away see null
     * and report nothing.
     */
    @Override
    public void detach() {
        mallView = null;
        mallListView = null;
        mallListByTypeView = null;
        pointListView = null;
        pointDetailView = null;
    }

    @Override
    public void start() {
    }

    /**
     * Passes cmj and the page to the task. On success, the view, the bean and the bean's data must
     * all be non-null, otherwise the result is dropped without any call to the view.
     */
    @Override
    public void loadPointDetail(String cmj, int currentPage) {
        new PointListDetailAsyncTask(new AsyncTaskCallback<PointListDetailBean>() {
            @Override
            public void doAfterAscTaskSuccess(PointListDetailBean pointListDetailBean) {
                if (pointDetailView != null && pointListDetailBean != null && pointListDetailBean.getData() != null) {
                    pointDetailView.showPointDetail(pointListDetailBean);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (pointDetailView != null) {
                    pointDetailView.showError(netResult);
                }
            }
        }, cmj, currentPage).executeTask(new Void[0]);
    }

    /**
     * Follows the same pattern as loadPointDetail, but for the list task, which takes only cmj.
     */
    @Override
    public void loadPointList(final String cmj) {
        new PointListAsyncTask(new AsyncTaskCallback<PointListBean>() {
            @Override
            public void doAfterAscTaskSuccess(PointListBean pointListBean) {
                if (pointListView != null && pointListBean != null && pointListBean.getData() != null) {
                    pointListView.showPointList(pointListBean);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (pointListView != null) {
                    pointListView.showError(netResult);
                }
            }
        }, cmj).executeTask(new Void[0]);
    }

    /**
     * goodsType is final because the success callback hands it back with the list; when reached
     * through searchMallItems it carries the keyword, so the view can match the answer to its
     * query.
     */
    @Override
    public void loadMallListByType(String cmj, final String goodsType, String currentPage) {
        new MallListTask(new AsyncTaskCallback<MallListBean>() {
            @Override
            public void doAfterAscTaskSuccess(MallListBean mallListResult) {
                // A result whose data is null is dropped, and the view then receives neither a
                // list nor an error.
                if (mallListByTypeView != null && mallListResult.getData() != null) {
                    mallListByTypeView.showMallListByType(goodsType, mallListResult);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (mallListByTypeView != null) {
                    mallListByTypeView.showError(netResult);
                }
            }
        }, cmj, goodsType, currentPage).executeTask(new String[0]);
    }

    /**
     * Uses the same MallListTask as loadMallListByType, but passes an empty string as the goods
     * type and reports to the plain mall list view, which gets no type back.
     */
    @Override
    public void loadMallList(String cmj, String currentPage) {
        new MallListTask(new AsyncTaskCallback<MallListBean>() {
            @Override
            public void doAfterAscTaskSuccess(MallListBean mallListResult) {
                if (mallListView != null && mallListResult.getData() != null) {
                    mallListView.showMallList(mallListResult);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (mallListView != null) {
                    mallListView.showError(netResult);
                }
            }
        }, cmj, "", currentPage).executeTask(new String[0]);
    }

    /**
     * Fetches the mall for one goods type and gives it to the mall view when its data is present;
     * a failure is passed through showError.
     */
    @Override
    public void loadMall(String goodsType) {
        new MallTask(new AsyncTaskCallback<MallBean>() {
            @Override
            public void doAfterAscTaskSuccess(MallBean mallBean) {
                if (mallView != null && mallBean.getData() != null) {
                    mallView.showMall(mallBean);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (mallView != null) {
                    mallView.showError(netResult);
                }
            }
        }, goodsType).executeTask(new String[0]);
    }
}
