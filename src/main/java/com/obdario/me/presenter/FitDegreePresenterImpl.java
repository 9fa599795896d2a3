/*
 * Runs five kinds of fit degree request, each as a new async task, and forwards the results to
 * FitDegreeView. Every callback rereads the view field, so nothing reaches the view after
 * detachView. The two measurement submissions also store a non-empty nextPopupTag in
 * PreferenceManager2, under a key tied to the current AppSession user, before they notify the
 * view, so that write happens even when the view is gone. Each success uses its own FitDegreeView
 * method, and these defaults chain on to the names that each screen overrides.
 */
package com.obdario.me.presenter;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.me.asynctask.FitDegreeIndexTask;
import com.obdario.me.asynctask.FitDegreeMeasureSimpleTask;
import com.obdario.me.asynctask.FitDegreeMeasureTask;
import com.obdario.me.asynctask.FitDegreeMeasureTask2;
import com.obdario.me.asynctask.FitDegreeOpenBestTask;
import com.obdario.me.model.result.FitDegreeIndexResult;
import com.obdario.me.model.result.FitDegreeMeasureResult;
import com.obdario.me.model.result.FitDegreeOpenBestResult;

public class FitDegreePresenterImpl implements FitDegreePresenter {
    /**
     * Set by the constructor and nulled by detachView; each callback reads it anew.
     */
    private FitDegreeView view;

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void start() {
    }

    public FitDegreePresenterImpl(FitDegreeView fitDegreeView) {
        this.view = fitDegreeView;
        fitDegreeView.setPresenter(this);
    }

    @Override
    public void requestMeasure(String str, final boolean showProcess, final boolean showPayDialog, final String nextPopupTag, final String quickMode) {
        // Only str is passed to FitDegreeMeasureSimpleTask; the two flags, nextPopupTag and
        // quickMode are used only by the callback.
        new FitDegreeMeasureSimpleTask(new AsyncTaskCallback<FitDegreeMeasureResult>() {
            @Override
            public void doAfterAscTaskSuccess(FitDegreeMeasureResult fitDegreeMeasureResult) {
                // Remember the next popup for this user
                if (StringUtils2.isNotEmpty(nextPopupTag)) {
                    // The key is built from quickMode and the current user id. For example, quickMode "5"
                    // and user id "u1" give me_ME_FIT_DEGREE_NEXT_POPUP_5_u1. An empty nextPopupTag leaves
                    // any stored value unchanged.
                    PreferenceManager2.getInstance().putString("me_ME_FIT_DEGREE_NEXT_POPUP_" + quickMode + "_" + AppSession.getInstance().getUserId(), nextPopupTag);
                }
                if (FitDegreePresenterImpl.this.view != null) {
                    // By default, showMeasureWithFlag falls through to showQuickMeasure and then
                    // to onSubmitMeasureSuccess, carrying showProcess along.
                    FitDegreePresenterImpl.this.view.showMeasureWithFlag(fitDegreeMeasureResult, showProcess);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (FitDegreePresenterImpl.this.view != null) {
                    // Errors carry showPayDialog, not the showProcess used on success.
                    FitDegreePresenterImpl.this.view.onMeasureError(netResult, showPayDialog);
                }
            }
        }, str).executeTask(new String[0]);
    }

    @Override
    public void requestMeasureDetail(String userId) {
        // Fetches with FitDegreeMeasureTask2 and reports through showMeasure, which defaults to
        // onResultSuccess, so its result reaches different view code than the other two
        // measurement requests.
        new FitDegreeMeasureTask2(new AsyncTaskCallback<FitDegreeMeasureResult>() {
            @Override
            public void doAfterAscTaskSuccess(FitDegreeMeasureResult fitDegreeMeasureResult) {
                if (FitDegreePresenterImpl.this.view != null) {
                    FitDegreePresenterImpl.this.view.showMeasure(fitDegreeMeasureResult);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (FitDegreePresenterImpl.this.view != null) {
                    // General failures go through showError, which FitDegreeView routes on to
                    // onRequestError and then onMeasureError unless a screen overrides one of
                    // those steps.
                    FitDegreePresenterImpl.this.view.showError(netResult);
                }
            }
        }, userId).executeTask(new String[0]);
    }

    @Override
    public void submitMeasure(String userId, String birthday, String time, boolean isLunarBirthday, String type, String style, String extraParams, final String nextPopupTag) {
        // Seven of the arguments go to the task. Only nextPopupTag is used in the callback.
        new FitDegreeMeasureTask(new AsyncTaskCallback<FitDegreeMeasureResult>() {
            @Override
            public void doAfterAscTaskSuccess(FitDegreeMeasureResult fitDegreeMeasureResult) {
                if (StringUtils2.isNotEmpty(nextPopupTag)) {
                    // Uses the same key scheme as requestMeasure with the suffix fixed at 10. It
                    // therefore writes the same entry that requestMeasure writes when quickMode is
                    // "10".
                    PreferenceManager2.getInstance().putString("me_ME_FIT_DEGREE_NEXT_POPUP_10_" + AppSession.getInstance().getUserId(), nextPopupTag);
                }
                if (FitDegreePresenterImpl.this.view != null) {
                    // Reported as showMeasureDetail, which defaults to onMeasureSuccess; the popup
                    // write above happens first, whether or not a view is attached.
                    FitDegreePresenterImpl.this.view.showMeasureDetail(fitDegreeMeasureResult);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (FitDegreePresenterImpl.this.view != null) {
                    FitDegreePresenterImpl.this.view.showError(netResult);
                }
            }
        }, userId, birthday, time, isLunarBirthday, type, style, extraParams).executeTask(new String[0]);
    }

    @Override
    public void requestOpenBest(String userId) {
        // Passes its one id straight to FitDegreeOpenBestTask; nothing is stored locally.
        new FitDegreeOpenBestTask(new AsyncTaskCallback<FitDegreeOpenBestResult>() {
            @Override
            public void doAfterAscTaskSuccess(FitDegreeOpenBestResult fitDegreeOpenBestResult) {
                if (FitDegreePresenterImpl.this.view != null) {
                    FitDegreePresenterImpl.this.view.showOpenBest(fitDegreeOpenBestResult);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (FitDegreePresenterImpl.this.view != null) {
                    // Open-best failures use their own view method instead of showError, and
                    // FitDegreeView gives that method no default, so every implementation must
                    // handle them.
                    FitDegreePresenterImpl.this.view.onOpenBestError(netResult);
                }
            }
        }, userId).executeTask(new String[0]);
    }

    @Override
    public void requestIndex(String userId, String targetId) {
        // Sends both ids to FitDegreeIndexTask; on success the view gets showIndex, which defaults
        // to onIndexSuccess.
        new FitDegreeIndexTask(new AsyncTaskCallback<FitDegreeIndexResult>() {
            @Override
            public void doAfterAscTaskSuccess(FitDegreeIndexResult fitDegreeIndexResult) {
                if (FitDegreePresenterImpl.this.view != null) {
                    FitDegreePresenterImpl.this.view.showIndex(fitDegreeIndexResult);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (FitDegreePresenterImpl.this.view != null) {
                    FitDegreePresenterImpl.this.view.showError(netResult);
                }
            }
        }, userId, targetId).executeTask(new String[0]);
    }
}
