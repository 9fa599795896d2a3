/*
 * Presenter that binds itself to an AirDropView at construction and, on loadDetail, runs an
 * AirDropDetailTask whose callback pushes the parsed detail or the network error to that view.
 * Calling detach nulls the view, so a task that finishes afterwards delivers nothing.
 */
package com.obdario.airdrop.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.airdrop.asynctask.AirDropDetailTask;
import com.obdario.airdrop.entity.AirDropDetailResult;

public class AirDropDetailPresenter implements AirDropPresenter {
    private AirDropView view;

    public AirDropDetailPresenter(AirDropView view) {
        this.view = view;
        // Registering here means the view holds its presenter as soon as the presenter exists.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {
        this.view = null;
    }

    /**
     * 加载空投详情
     */
    public void loadDetail(String airDropId) {
        // Each call starts a new task, so repeated calls run separate requests; the empty array is
        // passed because the task reads only its stored id.
        new AirDropDetailTask(new AsyncTaskCallback<AirDropDetailResult>() {
            @Override
            public void doAfterAscTaskSuccess(AirDropDetailResult result) {
                // The null check stops a reply that arrives after detach from reaching a released
                // view.
                if (view != null) {
                    view.showDetail(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (view != null) {
                    view.onRequestError(netResult);
                }
            }
        }, airDropId).executeTask(new String[0]);
    }
}
