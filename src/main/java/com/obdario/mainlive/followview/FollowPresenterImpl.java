/*
 * Connects FollowView to FollowListTask: each loadFollowList call starts a fresh task and forwards
 * its outcome to the view. onDestroy drops the view, so callbacks that arrive later are ignored.
 */
package com.obdario.mainlive.followview;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.android.sdk.net.NetResult;
import com.obdario.mainlive.bean.result.MainLiveFollowResult;
import com.obdario.mainlive.follow.FollowListTask;

public class FollowPresenterImpl implements FollowPresenter {
    private FollowView view;

    /**
     * Registering with the view here means the view has its presenter as soon as construction
     * returns.
     */
    public FollowPresenterImpl(FollowView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public void loadFollowList(final int pageIndex, String roomId) {
        new FollowListTask(String.valueOf(pageIndex), "", new AsyncTaskCallback<MainLiveFollowResult>() {
            @Override
            public void doAfterAscTaskSuccess(MainLiveFollowResult result) {
                if (view != null) {
                    // pageIndex is echoed back so the view knows which page the result belongs to.
                    view.showFollowList(result, pageIndex);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netRost) {
                if(view != null){
                    view.showLoadError();
                }
            }
        }).execute();
    }
}
