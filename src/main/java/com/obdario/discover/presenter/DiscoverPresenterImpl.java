/*
 * Presenter that starts one network task per request and hands the result to the attached
 * DiscoverView. The constructor links the two sides by calling view.setPresenter(this). detachView
 * clears the view, and every callback checks it for null, so a task that finishes after detach is
 * dropped. loadDiscoverList and loadDiscoverData run the same menu task but report to different
 * view methods. Only loadDiscoverData is gated, by a static flag that every instance shares.
 */
package com.obdario.discover.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.task.DiscoverMenuTask;
import com.obdario.dynamic.asynctask.DynamicBannerTask;
import com.obdario.dynamic.bean.DynamicBannerResult;

public class DiscoverPresenterImpl implements DiscoverPresenter {
    private DiscoverView view;
    // 置为 true 后不再重复请求菜单数据
    public static boolean loading = false;

    public DiscoverPresenterImpl(DiscoverView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void loadDiscoverList(String type) {
        // The callback captures type, so showDiscoverList and the caller can tell which list the
        // result answers.
        new DiscoverMenuTask(new AsyncTaskCallback<DiscoverBean>() {
            @Override
            public void doAfterAscTaskSuccess(DiscoverBean result) {
                if(view != null) {
                    view.showDiscoverList(result, type);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if(view != null) {
                    view.showListError(netResult);
                }
            }
        }, type).executeTask();
    }

    @Override
    public void loadDiscoverData(String type) {
        // loading is static, so once any instance has set it, every presenter returns here; that
        // call makes no request and the view gets no callback.
        if (loading) {
            return;
        }
        loading = true;
        new DiscoverMenuTask(new AsyncTaskCallback<DiscoverBean>() {
            @Override
            public void doAfterAscTaskSuccess(DiscoverBean result) {
                if(view != null) {
                    view.showDiscoverData(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
            }
        }, type).executeTask();
    }


    @Override
    public void loadDynamicBanner(String type) {
        new DynamicBannerTask(type, new AsyncTaskCallback<DynamicBannerResult>() {

            @Override
            public void doAfterAscTaskSuccess(DynamicBannerResult result) {
                if(view != null) {
                    view.showDynamicBanner(type, result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if(view != null) {
                    view.showBannerError(netResult);
                }
            }
        }).executeTask();
    }

}
