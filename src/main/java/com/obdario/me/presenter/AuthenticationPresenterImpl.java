/*
 * Runs each authentication request as an async task and hands the outcome to the attached
 * AuthenticationView. The constructor registers this presenter with the view. Each request builds
 * a fresh task whose callback reads the view field when it fires, so results that arrive after
 * detachView has cleared it are dropped. Successes go to request-specific view methods, while all
 * errors pass through showError, which AuthenticationView routes on to onRequestError.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.asynctask.AuthenticationTask;
import com.obdario.me.asynctask.BaseBeanTask2;
import com.obdario.me.model.AuthenticationResult;

public class AuthenticationPresenterImpl implements AuthenticationPresenter {
    /**
     * Nulled by detachView; every callback reads this field at delivery time rather than capturing
     * it when the task starts.
     */
    private AuthenticationView view;

    @Override
    public void start() {
    }

    public AuthenticationPresenterImpl(AuthenticationView authenticationView) {
        this.view = authenticationView;
        // Runs after the view field is assigned, so anything the view does during setPresenter
        // already finds the view set.
        authenticationView.setPresenter(this);
    }

    @Override
    public void submitAuthentication(String userId, String authType) {
        new AuthenticationTask(new AsyncTaskCallback<AuthenticationResult>() {
            @Override
            public void doAfterAscTaskSuccess(AuthenticationResult authenticationResult) {
                if (AuthenticationPresenterImpl.this.view != null) {
                    AuthenticationPresenterImpl.this.view.showAuthentication(authenticationResult);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (AuthenticationPresenterImpl.this.view != null) {
                    AuthenticationPresenterImpl.this.view.showError(netResult);
                }
            }
        }, userId, authType).executeTask(new Void[0]);
    }

    @Override
    public void updateFlag(String value, String authType, final boolean newState) {
        // The reply body is ignored. On success the view only gets back the newState it asked for,
        // so it can apply the new flag state.
        new BaseBeanTask2(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean baseBean) {
                if (AuthenticationPresenterImpl.this.view != null) {
                    AuthenticationPresenterImpl.this.view.onFlagUpdated(newState);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (AuthenticationPresenterImpl.this.view != null) {
                    AuthenticationPresenterImpl.this.view.showError(netResult);
                }
            }
        }, value, authType).executeTask(new Void[0]);
    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
