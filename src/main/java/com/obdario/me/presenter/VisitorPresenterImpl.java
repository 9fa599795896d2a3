/*
 * Serves the visitor list to one of two targets, a VisitorView or a VisitorPresenter, depending on
 * which constructor is used. showVisitorItem runs VisitorMeListAsyncTask and sends the result or
 * error to whichever targets are still set. detachView clears both, so late callbacks go nowhere.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.view.asynctask.VisitorMeListAsyncTask;
import com.obdario.view.model.bean.VisitorMeResult;

public class VisitorPresenterImpl implements VisitorView2 {
    /**
     * Set by the VisitorPresenter constructor; otherwise it stays null unless it is assigned from
     * outside, since it is public.
     */
    public VisitorPresenter listView;
    public VisitorView visitorView;

    @Override
    public void start() {
    }

    public VisitorPresenterImpl(VisitorView visitorView) {
        this.visitorView = visitorView;
        visitorView.setPresenter(this);
    }

    @Override
    public void showVisitorItem(String str, final int i) {
        // Passes str, i and the fixed 20 to the task, and echoes i back to the targets with the
        // result.
        new VisitorMeListAsyncTask(str, i, 20, new AsyncTaskCallback<VisitorMeResult>() {
            @Override
            public void doAfterAscTaskSuccess(VisitorMeResult visitorMeResult) {
                // Reads each field into a local once, so the null check and the call use the same
                // reference.
                VisitorView currentView = VisitorPresenterImpl.this.visitorView;
                if (currentView != null) {
                    currentView.showVisitorList(visitorMeResult, i);
                }
                VisitorPresenter currentListView = VisitorPresenterImpl.this.listView;
                if (currentListView != null) {
                    currentListView.showVisitors(visitorMeResult, i);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                MsBaseView currentView = VisitorPresenterImpl.this.visitorView;
                if (currentView != null) {
                    currentView.showError(netResult);
                }
                // Errors reach both targets through MsBaseView.showError; a VisitorView turns that
                // call into showVisitorListError.
                MsBaseView currentListView = VisitorPresenterImpl.this.listView;
                if (currentListView != null) {
                    currentListView.showError(netResult);
                }
            }
        }).executeTask(new String[0]);
    }

    @Override
    public void detachView() {
        this.visitorView = null;
        this.listView = null;
    }

    public VisitorPresenterImpl(VisitorPresenter visitorPresenter) {
        this.listView = visitorPresenter;
        visitorPresenter.setPresenter(this);
    }
}
