/*
 * Sends a call-forward switch request for a user and target number through SwitchCallFwStatusTask
 * and passes the outcome to a CallForwardView. The constructor registers itself with the view.
 * Once detachView clears the view, any callback that runs afterwards skips it.
 */
package com.obdario.more.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.more.asynctask.SwitchCallFwStatusTask;
import com.obdario.more.entity.SwitchCallFwStatusBean;

public class CallForwardPresenterImpl implements CallForwardPresenter {
    private CallForwardView view;
    public CallForwardPresenterImpl(CallForwardView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void start() {

    }

    @Override
    public void switchCallForward(String userId, String toMobile) {
        // userId and toMobile are captured so that both outcomes can hand them back to the view.
        SwitchCallFwStatusTask statusTask = new SwitchCallFwStatusTask(new AsyncTaskCallback<SwitchCallFwStatusBean>() {
            @Override
            public void doAfterAscTaskSuccess(SwitchCallFwStatusBean data) {
                if (view != null) {
                    view.onCallForwardSwitched(userId, toMobile);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (view != null && result != null) {
                    // A failed response that carries a SwitchCallFwStatusBean is treated as a
                    // prompt rather than an error, and its popup button drives the dialog; any
                    // other failure goes to showError.
                    if (result.getData() instanceof SwitchCallFwStatusBean) {
                        SwitchCallFwStatusBean dataBean = (SwitchCallFwStatusBean) result.getData();
                        view.showCallForwardDialog(userId, toMobile, dataBean.getPopup());
                    } else {
                        view.showError(result);
                    }
                }
            }
        }, userId, toMobile);
        statusTask.executeTask();
    }
}
