/*
 * Runs a sign request for its view and hands the result back. The constructor binds the view and
 * registers this presenter on it. sign starts a SignSuccessTask whose callbacks report to the
 * view, and detachView clears the view so that results arriving later are dropped. Null success
 * data is not forwarded, so onSignSuccess only ever receives a non-null bean.
 */
package com.obdario.daily.sign;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.SignSuccessTask;
import com.obdario.daily.data.SignSuccessResultBean;

public class SignPresenterImpl implements SignPresenter {
    private SignView view;

    public SignPresenterImpl(SignView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void sign(String flag) {
        new SignSuccessTask(flag, new AsyncTaskCallback<SignSuccessResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(SignSuccessResultBean data) {
                if (data != null && view != null) {
                    view.onSignSuccess(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult data) {
                if (view != null) {
                    view.onSignError(data);
                }
            }
        }).executeTask();
    }
}
