/*
 * Loads the gold store for one view. The constructor binds the view and registers this object as
 * its presenter. loadGoldStore then runs a task whose callback forwards either the bean or the
 * failure. detach clears the view, so callbacks that arrive later do nothing.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.asynctask.GoldStoreTask;
import com.obdario.me.model.bean.GoldStoreBean;

public class GoldStorePresenter implements GoldStorePresenterContract {

    private GoldStoreView view;

    public GoldStorePresenter(GoldStoreView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void loadGoldStore() {
        new GoldStoreTask(new AsyncTaskCallback<GoldStoreBean>() {
            @Override
            public void doAfterAscTaskSuccess(GoldStoreBean goldStoreBean) {
                // When the task succeeds but returns a null bean, nothing is reported, so the view
                // gets neither data nor an error.
                if (view != null && goldStoreBean != null) {
                    view.showGoldStore(goldStoreBean);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (view != null) {
                    view.showError(netResult);
                }
            }
        }).executeTask(new Void[0]);
    }

    @Override
    public void start() {

    }
}
