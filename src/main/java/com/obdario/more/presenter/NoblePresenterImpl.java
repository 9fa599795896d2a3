/*
 * Loads noble status through BaseBeanTask and a user's noble details through MyNobleTask, sending
 * each outcome to one of two views. The constructor used decides which view field is set and
 * leaves the other null. A request for the unset view still runs, but its callback skips the view.
 * detachView clears both fields, and each callback checks for null before it touches its view.
 */
package com.obdario.more.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.more.asynctask.BaseBeanTask;
import com.obdario.more.asynctask.MyNobleTask;
import com.obdario.more.entity.MyNobleBean;

public class NoblePresenterImpl implements NoblePresenter {
    /**
     * Set by the NobleView constructor; loadNobleDetail reports here.
     */
    private NobleView nobleView;
    /**
     * Set by the NobleStatusView constructor; loadNobleStatus reports here.
     */
    private NobleStatusView nobleStatusView;

    public NoblePresenterImpl(NobleView nobleView) {
        this.nobleView = nobleView;
        nobleView.setPresenter(this);
    }

    public NoblePresenterImpl(NobleStatusView nobleStatusView) {
        this.nobleStatusView = nobleStatusView;
        nobleStatusView.setPresenter(this);
    }

    @Override
    public void detachView() {
        nobleView = null;
        nobleStatusView = null;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadNobleStatus() {
        BaseBeanTask beanTask = new BaseBeanTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean data) {
                if (nobleStatusView != null) {
                    nobleStatusView.showNobleStatus(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (nobleStatusView != null) {
                    // Status failures use the view's own showNobleError method.
                    nobleStatusView.showNobleError(result);
                }
            }
        });
        beanTask.executeTask();
    }

    @Override
    public void loadNobleDetail(String userId) {
        // MyNobleTask takes the user ID before the callback, unlike the other tasks here.
        MyNobleTask nobleTask = new MyNobleTask(userId, new AsyncTaskCallback<MyNobleBean>() {
            @Override
            public void doAfterAscTaskSuccess(MyNobleBean data) {
                if (nobleView != null) {
                    nobleView.showNobleDetail(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (nobleView != null) {
                    // Detail failures use the inherited showError, because NobleView declares no
                    // error method of its own.
                    nobleView.showError(result);
                }
            }
        });
        nobleTask.executeTask();
    }
}
