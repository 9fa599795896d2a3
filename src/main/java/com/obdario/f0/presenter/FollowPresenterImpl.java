/*
 * Each request method starts one async task with an anonymous callback and then returns; the
 * callback runs later and reports to the FollowView held in the view field. For the BaseBean
 * tasks, errno 0 goes to a per-request show method, and any other errno is wrapped in a NetResult
 * for showNetError. followUser instead reads a boolean "suc" entry from a result map. detachView
 * clears the view, so every callback checks it first and drops results that arrive after the page
 * is gone.
 */
package com.obdario.f0.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.asynctask.BlockUserTask;
import com.obdario.nearby.asynctask.CancelFocusTask;
import com.obdario.nearby.asynctask.RemoveFansTask;
import com.obdario.nearby.entity.AddFollowBean;

import java.util.Map;

public class FollowPresenterImpl implements FollowPresenter {

    /**
     * Set in the constructor and nulled by detachView; tasks may finish after that, hence every
     * callback checks for null.
     */
    private FollowView view;

    /**
     * The view must be non-null here, because the presenter registers itself with it at once
     * through setPresenter.
     */
    public FollowPresenterImpl(FollowView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void queryFollowStatus(String userId) {
        new RemoveFansTask(new AscTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean baseBean) {
                // A null bean is ignored: nothing is shown and no error is reported.
                if (baseBean != null) {
                    if (baseBean.errno == 0) {
                        if(view != null){
                            view.showQueryResult(baseBean);
                        }
                    } else {
                        if(view != null){
                            // The server's errno and content become the NetResult code and message
                            // that the view displays.
                            NetResult netResult = new NetResult(baseBean.errno, baseBean.content);
                            view.showNetError(netResult);
                        }
                    }
                }
            }
        }).startTask(userId);
    }

    @Override
    public void followUser(final String userId, String followId, String from) {
        new BlockUserTask(new DataCallback() {
            @Override
            public void onDataLoaded(int what, Map<String, Object> dataMap) {
                // Only a true "suc" flag reaches the view; a false one is dropped without any
                // error callback.
                boolean isSuccess = (boolean) dataMap.get("suc");
                if (isSuccess && view != null) {
                    view.showFollowSuccess(userId);
                }
            }
        }, from).startTask(userId, followId);
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void queryUserDetail(final String userId) {
        // The task takes null as its second argument, the same as addFollow's task does.
        new CancelFocusTask(new AscTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean baseBean) {
                if (baseBean != null) {
                    if (baseBean.errno == 0) {
                        if (view != null) {
                            view.showDetailResult(baseBean);
                        }
                    } else {
                        if (view != null) {
                            NetResult netResult = new NetResult(baseBean.errno, baseBean.content);
                            view.showNetError(netResult);
                        }
                    }
                }
            }
        }, null).startTask(userId);
    }

    @Override
    public void addFollow(final String userId) {
        new AddFollowAsyncTask(new AscTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean baseBean) {
                // The instanceof test also rejects null, so a null or differently typed bean is
                // silently ignored.
                if (baseBean instanceof AddFollowBean) {
                    if (baseBean.errno == 0) {
                        if(view != null){ view.showAddFollowResult(baseBean); }
                    } else {
                        if(view != null){
                            NetResult netResult = new NetResult(baseBean.errno, baseBean.content);
                            view.showNetError(netResult);
                        }
                    }
                }
            }
        }, null).startTask(userId);
    }
}
