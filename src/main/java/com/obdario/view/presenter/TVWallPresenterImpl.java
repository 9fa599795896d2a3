/*
 * Loads TV wall data for a screen through two async tasks and routes each result to the view,
 * which detach clears so late callbacks are ignored. It fulfils the props exchange presenter
 * contract: loadExchange fetches the wall itself and loadExchangeRecord fetches its top list.
 */
package com.obdario.view.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.view.asynctask.TVWallTask;
import com.obdario.view.asynctask.TVWallTopTask;
import com.obdario.view.model.bean.TVWallBean;
import com.obdario.view.model.bean.TVWallTopBean;

public class TVWallPresenterImpl implements PropsExchangePresenter {

    private TVWallView view;

    public TVWallPresenterImpl(TVWallView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void start() {

    }

    /**
     * All five arguments go straight to TVWallTask; a null result is dropped and a failure goes to
     * the generic showError.
     */
    @Override
    public void loadExchange(String moneyType, String id, String exchange_money, String user_id,String roomid) {
        new TVWallTask(new AsyncTaskCallback<TVWallBean>() {
            @Override
            public void doAfterAscTaskSuccess(TVWallBean result) {
                if (view != null && null!=result){
                    view.showTVWall(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                if (view != null){
                    view.showError(error);
                }
            }
        }, moneyType, id, exchange_money, user_id,roomid).execute();
    }

    /**
     * str is passed to the task and also handed back with the result to showTVWallTop; failures go
     * to showTVWallError rather than showError.
     */
    @Override
    public void loadExchangeRecord(String user_id, String roomid, final String str) {
        new TVWallTopTask(new AsyncTaskCallback<TVWallTopBean>() {
            @Override
            public void doAfterAscTaskSuccess(TVWallTopBean result) {
                if (view != null && null != result){
                    view.showTVWallTop(result, str);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                if (view != null){
                    view.showTVWallError(error);
                }
            }
        }, user_id, roomid, str).execute();
    }
}
