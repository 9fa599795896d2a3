/*
 * Loads real-time discovery data through RealTimeTask and shows it on the bound RealTimeView,
 * which the constructor registers with. detachView clears the view, so later results are dropped.
 */
package com.obdario.view.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.view.asynctask.RealTimeTask;
import com.obdario.view.model.bean.RealTimeBean;

/**
 * 发现实时实现
 */
public class RealTimePresenterImpl implements RealTimePresenter {

    private RealTimeView view;

    /**
     * 构造
     */
    public RealTimePresenterImpl(RealTimeView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * The five arguments go to the task in the same order. A null success result is ignored, while
     * a failure passes its NetResult to showError.
     */
    @Override
    public void loadRealTime(String uid, String t_id, String from, String channelId, String refgroupName) {
        new RealTimeTask(new AsyncTaskCallback<RealTimeBean>() {
            @Override
            public void doAfterAscTaskSuccess(RealTimeBean result) {
                if (view != null && result != null) {
                    view.showRealTime(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (view != null) {
                    view.showError(netResult);
                }
            }
        }, uid, t_id, from, channelId, refgroupName).execute();
    }
}
