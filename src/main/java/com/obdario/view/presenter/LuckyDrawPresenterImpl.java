/*
 * Drives the lucky-draw screen: each load method starts one async task and routes its success or
 * failure to the view held in a single field. The view is given this presenter at construction,
 * and detach clears the field, so callbacks that finish afterwards do nothing. A success with null
 * data is reported as an error by loadLuckyDrawCode and loadLuckyDrawPrize but silently dropped by
 * loadLuckyDrawHome.
 */
package com.obdario.view.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.view.asynctask.LuckyDrawCodeTask;
import com.obdario.view.asynctask.LuckyDrawHomeTask;
import com.obdario.view.asynctask.LuckyDrawPrizeTask;
import com.obdario.view.model.bean.LuckyDrawCodeBean;
import com.obdario.view.model.bean.LuckyDrawHomeBean;
import com.obdario.view.model.bean.LuckyDrawPrizeBean;

public class LuckyDrawPresenterImpl implements LuckyDrawPresenter{

    /**
     * Null after detach; every callback checks it before touching the screen.
     */
    private LuckyDrawView view;

    public LuckyDrawPresenterImpl(LuckyDrawView view) {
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

    @Override
    public void loadLuckyDrawCode(String activity_Id, String userid) {
        // Runs LuckyDrawPrizeTask with the activity and user ids; its bean goes to showPrize,
        // while null data or a failed request both end in showHomeError.
        new LuckyDrawPrizeTask(new AsyncTaskCallback<LuckyDrawPrizeBean>() {
            @Override
            public void doAfterAscTaskSuccess(LuckyDrawPrizeBean result) {
                if (view != null){
                    if (result.getData() != null){
                        view.showPrize(result);
                    }else {
                        view.showHomeError();
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (view != null){
                    view.showHomeError();
                }
            }
        }, activity_Id, userid).execute();
    }

    @Override
    public void loadLuckyDrawHome() {
        // Takes no arguments; a failure is passed to showError with its NetResult.
        new LuckyDrawHomeTask(new AsyncTaskCallback<LuckyDrawHomeBean>() {
            @Override
            public void doAfterAscTaskSuccess(LuckyDrawHomeBean result) {
                if (view != null){
                    if (result.getData() != null){
                        view.showHome(result);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (view != null){
                    view.showError(result);
                }
            }
        }).execute();
    }

    @Override
    public void loadLuckyDrawPrize(String activity_Id, final String luck_code) {
        // luck_code is passed to LuckyDrawCodeTask with the activity id; results go to showCode,
        // and null data or a failure go to showPrizeError, which takes no argument.
        new LuckyDrawCodeTask(new AsyncTaskCallback<LuckyDrawCodeBean>() {
            @Override
            public void doAfterAscTaskSuccess(LuckyDrawCodeBean result) {
                if (view != null){
                    if (result.getData() != null){
                        view.showCode(result);
                    }else {
                        view.showPrizeError();
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (view != null){
                    view.showPrizeError();
                }
            }
        }, activity_Id, luck_code).execute();
    }
}
