/*
 * Drives the same-day screen and is typed as ProfileView, the presenter type that SameDayView
 * declares. Its three methods each start a new task and pass the result to SameDayView callbacks.
 * Two of them check the view field, so nothing arrives after detachView; an init failure goes to a
 * toast instead of the view.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.asynctask.SameDayDoTask;
import com.obdario.me.asynctask.SameDayInitTask;
import com.obdario.me.asynctask.SameDayOpenTask;
import com.obdario.me.model.bean.SameDayDoBean;
import com.obdario.me.model.bean.SameDayInitBean;
import com.obdario.me.model.bean.SameDayOpenBean;

public class SameDayPresenterImpl implements ProfileView {
    /**
     * Nulled by detachView; callbacks that deliver to the view read it at delivery time.
     */
    private SameDayView view;

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void start() {
    }

    public SameDayPresenterImpl(SameDayView sameDayView) {
        this.view = sameDayView;
        sameDayView.setPresenter(this);
    }

    @Override
    public void showPair(String userId, String targetId) {
        // Sends both ids to SameDayDoTask; the outcomes go to onDoSuccess or onDoError, not
        // through showError.
        new SameDayDoTask(new AsyncTaskCallback<SameDayDoBean>() {
            @Override
            public void doAfterAscTaskSuccess(SameDayDoBean sameDayDoBean) {
                if (SameDayPresenterImpl.this.view != null) {
                    SameDayPresenterImpl.this.view.onDoSuccess(sameDayDoBean);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (SameDayPresenterImpl.this.view != null) {
                    SameDayPresenterImpl.this.view.onDoError(netResult);
                }
            }
        }, userId, targetId).executeTask(new Void[0]);
    }

    @Override
    public void showPhoto(String userId) {
        new SameDayInitTask(new AsyncTaskCallback<SameDayInitBean>() {
            @Override
            public void doAfterAscTaskSuccess(SameDayInitBean sameDayInitBean) {
                if (SameDayPresenterImpl.this.view != null) {
                    SameDayPresenterImpl.this.view.onInitSuccess(sameDayInitBean);
                }
            }

            // Init failures bypass the view: the toast appears even after detachView, and a null
            // NetResult shows nothing.
            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (netResult != null) {
                    ToastUtils.show(netResult.getMessage());
                }
            }
        }, userId).executeTask(new Void[0]);
    }

    @Override
    public void showUserId(String userId) {
        // Sends the id to SameDayOpenTask; its failures use onOpenError, which is separate from
        // the onOpenError2 chain behind showError.
        new SameDayOpenTask(new AsyncTaskCallback<SameDayOpenBean>() {
            @Override
            public void doAfterAscTaskSuccess(SameDayOpenBean sameDayOpenBean) {
                if (SameDayPresenterImpl.this.view != null) {
                    SameDayPresenterImpl.this.view.onOpenSuccess(sameDayOpenBean);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (SameDayPresenterImpl.this.view != null) {
                    SameDayPresenterImpl.this.view.onOpenError(netResult);
                }
            }
        }, userId).executeTask(new Void[0]);
    }
}
