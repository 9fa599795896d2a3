/*
 * Turns view requests into background network tasks and routes each task's success or error back
 * to a view. Every constructor stores one view in its matching field and registers itself through
 * setPresenter, so an instance serves one view and all other view fields stay null. Each public
 * method builds a new task with an anonymous AsyncTaskCallback and starts it with executeTask. The
 * callback null-checks its target view before forwarding anything. release clears all view fields,
 * so callbacks still pending reach no view, while side effects outside those checks, such as
 * toasts, chat messages and broadcast events, still happen.
 */
package com.obdario.cp.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.obdario.control.util.StringUtil;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventDispatcher;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.cp.bean.result.CpAchieveResult;
import com.obdario.cp.bean.result.CpAlbumTimelineResult;
import com.obdario.cp.bean.result.CpAnswersDetailsResult;
import com.obdario.cp.bean.result.CpClockDateResult;
import com.obdario.cp.bean.result.CpClockInPageResult;
import com.obdario.cp.bean.result.CpClockResult;
import com.obdario.cp.bean.result.CpDailyConfigResult;
import com.obdario.cp.bean.result.CpDailyListResult;
import com.obdario.cp.bean.result.CpDailyPublishResult;
import com.obdario.cp.bean.result.CpLockResult;
import com.obdario.cp.bean.result.CpMemorialDayDetailsResult;
import com.obdario.cp.bean.result.CpMemorialDayResult;
import com.obdario.cp.bean.result.CpMemorialFirstResult;
import com.obdario.cp.bean.result.CpQuestionAnswersResult;
import com.obdario.cp.bean.result.CpQuestionHistoryResult;
import com.obdario.cp.bean.result.CpRemindClockResult;
import com.obdario.cp.bean.result.CpRingBoxDetailsResult;
import com.obdario.cp.bean.result.CpUnfoldScreenActionResult;
import com.obdario.cp.bean.result.CpUnfoldScreenDetailsPageResult;
import com.obdario.cp.bean.result.CpUnfoldScreenEditResult;
import com.obdario.cp.bean.result.CpUnfoldScreenHistoryResult;
import com.obdario.cp.bean.result.CpUnfoldScreenIntroduceResult;
import com.obdario.cp.task.AlbumTimelineTask;
import com.obdario.cp.task.AnswersDetailsTask;
import com.obdario.cp.task.ClockDateTask;
import com.obdario.cp.task.ClockInPageTask;
import com.obdario.cp.task.CpAchieveTask;
import com.obdario.cp.task.BlogLikeTask;
import com.obdario.cp.task.CpBaseRequestTask;
import com.obdario.cp.task.ReClockAllTask;
import com.obdario.cp.task.ReClockSingleTask;
import com.obdario.cp.task.CpClockTask;
import com.obdario.cp.task.CpDailyConfigTask;
import com.obdario.cp.task.CpDailyListTask;
import com.obdario.cp.task.CpDailyOperateTask;
import com.obdario.cp.task.CpDailyPublishTask;
import com.obdario.cp.task.CpMapParamsTask;
import com.obdario.cp.task.CpOssUploadTask;
import com.obdario.cp.task.CpPairBeanTask;
import com.obdario.cp.task.ChangeSweetQaAnswerTask;
import com.obdario.cp.task.CpQuestionAnswersTask;
import com.obdario.cp.task.CpRemindClockTask;
import com.obdario.cp.task.CpRingBoxDetailsTask;
import com.obdario.cp.task.DeleteUnfoldScreenTask;
import com.obdario.cp.task.UnfoldScreenActionTask;
import com.obdario.cp.task.CancelUnfoldScreenTask;
import com.obdario.cp.task.UnfoldScreenDetailsTask;
import com.obdario.cp.task.UnfoldScreenEditTask;
import com.obdario.cp.task.LockTask;
import com.obdario.cp.task.MemorialDayTask;
import com.obdario.cp.task.UnfoldScreenHistoryTask;
import com.obdario.cp.task.CpMemorialDayDetailsTask;
import com.obdario.cp.task.CpUnfoldScreenIntroduceTask;
import com.obdario.cp.task.CpHashMapRequestTask;
import com.obdario.cp.task.CpUnfoldScreenActionTask;
import com.obdario.cp.task.CpMemorialFirstTask;
import com.obdario.cp.task.CpHashMapDataTask;
import com.obdario.cp.task.CpQuestionAnswersTask2;
import com.obdario.cp.task.CpQuestionHistoryTask;
import com.obdario.cp.task.CpHashMapPostTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements CpAnswersPresenter for many view types at once. Which methods give visible results
 * depends on the constructor that built the instance: a method whose callback targets a null field
 * sends nothing to any view.
 */
public class CpPresenterImpl implements CpAnswersPresenter {

    /**
     * Holds the view passed to the matching constructor. In any instance at most one view field is
     * non-null, because each constructor assigns exactly one and release only writes null.
     * clockView receives the results of showDeleteResult, showBindResult, showExchangeResult,
     * showVerifyResult, showRequestResult, showDismissResult and showMessage.
     */
    private CpClockView clockView;
    /**
     * Receives only the memorial day list fetched by showStatusResult; that method does not report
     * failures to it.
     */
    private CpMemorialDayView memorialDayView;
    //时间轴
    private CpTimelineView albumTimelineView;
    /**
     * Target of showGroupResult, both for the upload result and for its error.
     */
    private CpResultView2 dailyPublishRequestView;
    //纪念日详情
    private CpMemorialDetailsView memorialDayDetailsView;
    /**
     * Fed by showIgnoreResult and showExtraMap; showExtraMap withholds successful results of sort
     * requests from it.
     */
    private CpMemorialFirstView memorialFirstView;
    /**
     * Receives the achieve data and its errors from showBlockResult.
     */
    private CpAchieveView achieveView;
    //每日发布设置
    private CpDailyConfigView dailyConfigView;
    //每日发布列表
    private CpDailyView dailyListView;
    /**
     * Receives only successful results of showPostResult; its errors are not forwarded.
     */
    private CpResultView dailyPublishView;
    //问答墙
    private CpQuestionView questionAnswersView;
    //历届问答
    private CpQuestionHistoryView questionHistoryView;
    /**
     * Shared by showReportResult, which loads details, and showFilterMap, which posts a parameter
     * map and reports success through showAnswersError.
     */
    private CpAnswersDetailsView answersDetailsView;
    /**
     * Receives the result or the error of showRejectResult.
     */
    private CpUnfoldScreenIntroduceView unfoldIntroduceView;
    /**
     * Reached from showCancelResult and, together with unfoldDetailsView, from showSettingsMap.
     */
    private CpUnfoldScreenEditView unfoldScreenView;
    /**
     * Receives only successful results of showAcceptResult.
     */
    private CpLockView lockView;
    /**
     * Reached from showPublishResult and, together with unfoldActionView, from showRemoveResult.
     */
    private CpUnfoldScreenView remindView;
    /**
     * Shared unfold target: showFollowResult, showLockResult, showUpdateResult, showRemoveResult
     * and showEnableResult all report to it.
     */
    private CpUnfoldScreenHistoryView unfoldActionView;
    /**
     * Typed only as CpBaseBeanView, so it gets plain base results and errors, both from
     * showSettingsMap.
     */
    private CpBaseBeanView unfoldDetailsView;

    /**
     * Target of showStartResult, whose task is built with the id before the callback.
     */
    private CpRingBoxView ringBoxView;

    /**
     * Each constructor follows the same order: assign the field first, then call
     * setPresenter(this), so a view that calls back into the presenter during registration already
     * finds itself stored. Passing null throws a NullPointerException at setPresenter. Java picks
     * the constructor from the static type of the argument.
     */
    public CpPresenterImpl(CpLockView lockView) {
        this.lockView = lockView;
        lockView.setPresenter(this);
    }

    public CpPresenterImpl(CpUnfoldScreenView remindView) {
        this.remindView = remindView;
        remindView.setPresenter(this);
    }

    /**
     * Used for history screens; showUpdateResult, showLockResult and showEnableResult only produce
     * callbacks on an instance built here or, for showRemoveResult, with remindView.
     */
    public CpPresenterImpl(CpUnfoldScreenHistoryView unfoldActionView) {
        this.unfoldActionView = unfoldActionView;
        unfoldActionView.setPresenter(this);
    }

    /**
     * An argument declared as CpBaseBeanView lands here; such an instance only gets callbacks from
     * showSettingsMap.
     */
    public CpPresenterImpl(CpBaseBeanView unfoldDetailsView) {
        this.unfoldDetailsView = unfoldDetailsView;
        unfoldDetailsView.setPresenter(this);
    }

    public CpPresenterImpl(CpUnfoldScreenIntroduceView unfoldIntroduceView) {
        this.unfoldIntroduceView = unfoldIntroduceView;
        unfoldIntroduceView.setPresenter(this);
    }

    public CpPresenterImpl(CpUnfoldScreenEditView unfoldScreenView) {
        this.unfoldScreenView = unfoldScreenView;
        unfoldScreenView.setPresenter(this);
    }

    //问答结果
    public CpPresenterImpl(CpAnswersDetailsView answersDetailsView) {
        this.answersDetailsView = answersDetailsView;
        answersDetailsView.setPresenter(this);
    }

    //问答墙
    public CpPresenterImpl(CpQuestionView questionAnswersView) {
        this.questionAnswersView = questionAnswersView;
        questionAnswersView.setPresenter(this);
    }

    //历届问答
    public CpPresenterImpl(CpQuestionHistoryView questionHistoryView) {
        this.questionHistoryView = questionHistoryView;
        questionHistoryView.setPresenter(this);
    }

    /**
     * Pairs with showPostResult, whose failures never reach this view.
     */
    public CpPresenterImpl(CpResultView dailyPublishView) {
        this.dailyPublishView = dailyPublishView;
        dailyPublishView.setPresenter(this);
    }

    //每日发布列表
    public CpPresenterImpl(CpDailyView dailyListView) {
        this.dailyListView = dailyListView;
        dailyListView.setPresenter(this);
    }

    //每日发布设置
    public CpPresenterImpl(CpDailyConfigView dailyConfigView) {
        this.dailyConfigView = dailyConfigView;
        dailyConfigView.setPresenter(this);
    }

    public CpPresenterImpl(CpAchieveView achieveView) {
        this.achieveView = achieveView;
        achieveView.setPresenter(this);
    }

    public CpPresenterImpl(CpMemorialFirstView memorialFirstView) {
        this.memorialFirstView = memorialFirstView;
        memorialFirstView.setPresenter(this);
    }

    //纪念日详情
    public CpPresenterImpl(CpMemorialDetailsView memorialDayDetailsView) {
        this.memorialDayDetailsView = memorialDayDetailsView;
        memorialDayDetailsView.setPresenter(this);
    }

    /**
     * Pairs with showGroupResult; the upload's toast and event fire whether or not this view is
     * still set.
     */
    public CpPresenterImpl(CpResultView2 dailyPublishRequestView) {
        this.dailyPublishRequestView = dailyPublishRequestView;
        dailyPublishRequestView.setPresenter(this);
    }

    public CpPresenterImpl(CpTimelineView albumTimelineView) {
        this.albumTimelineView = albumTimelineView;
        albumTimelineView.setPresenter(this);
    }

    public CpPresenterImpl(CpMemorialDayView memorialDayView) {
        this.memorialDayView = memorialDayView;
        memorialDayView.setPresenter(this);
    }

    public CpPresenterImpl(CpClockView clockView) {
        this.clockView = clockView;
        clockView.setPresenter(this);
    }


    /**
     * Pairs with showStartResult only.
     */
    public CpPresenterImpl(CpRingBoxView ringBoxView) {
        this.ringBoxView = ringBoxView;
        ringBoxView.setPresenter(this);
    }


    /**
     * Does nothing. All wiring happens in the constructors, so calling it has no effect on later
     * requests.
     */
    @Override
    public void start() {

    }

    /**
     * Runs CpDailyPublishTask with all ten arguments passed through in the same order and hands
     * the CpDailyPublishResult to dailyPublishView. The error callback is empty, so a failed
     * publish gives the view no callback at all.
     */
    @Override
    public void showPostResult(String ossVideoId, String ossVideoUrl, List<String> selectedList, int position, int personInfoPosition, String cpId, int type, int qId, String position_value, String picCover) {
        // A fresh task is created per call and no reference is kept, so it cannot be cancelled
        // from here. All inputs travel through the task constructor; the empty array given to
        // executeTask carries none.
        new CpDailyPublishTask(new AsyncTaskCallback<CpDailyPublishResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpDailyPublishResult result) {
                // The null check covers two cases: release may have cleared the field while the
                // task ran, and an instance built for another view never sets this one.
                if (dailyPublishView != null) {
                    dailyPublishView.showResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {

            }
        }, ossVideoId, ossVideoUrl, selectedList, position, personInfoPosition, cpId, type, qId, position_value, picCover).executeTask(new Void[0]);
    }

    /**
     * Runs ClockInPageTask for memberId and passes the CpClockInPageResult to
     * clockView.showClockInPage. Failures are dropped.
     */
    @Override
    public void showDeleteResult(String memberId) {
        new ClockInPageTask(new AsyncTaskCallback<CpClockInPageResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpClockInPageResult result) {
                if (clockView != null) {
                    clockView.showClockInPage(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {

            }
        }, memberId).executeTask(new String[0]);
    }

    /**
     * Runs ClockDateTask with memberId first and cpId second, the reverse of this method's
     * parameter order. On success memberId is handed back alongside the result.
     */
    @Override
    public void showBindResult(String cpId, String memberId) {
        new ClockDateTask(new AsyncTaskCallback<CpClockDateResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpClockDateResult result) {
                if (clockView != null) {
                    clockView.showClockDate(result, memberId);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (clockView != null) {
                    // Sets the error's data to 1 before showing it. Among the clockView error
                    // paths this is the only one that marks the NetResult; the others pass it
                    // unchanged. The write happens only when clockView is non-null.
                    result.setData(1);
                    clockView.showError(result);
                }
            }
        }, memberId, cpId).executeTask(new String[0]);
    }

    /**
     * Runs CancelUnfoldScreenTask for cpId. On success the BaseBean is not forwarded;
     * unfoldActionView instead receives the cpId string through its showError overload, while a
     * failure goes to the NetResult overload.
     */
    @Override
    public void showFollowResult(String cpId) {
        new CancelUnfoldScreenTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (unfoldActionView != null) {
                    unfoldActionView.showError(cpId);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (unfoldActionView != null) {
                    unfoldActionView.showError(result);
                }
            }
        }, cpId).executeTask(new String[0]);
    }

    /**
     * Runs UnfoldScreenEditTask for cpId and routes the edit result or the error to
     * unfoldScreenView.
     */
    @Override
    public void showCancelResult(String cpId) {
        new UnfoldScreenEditTask(new AsyncTaskCallback<CpUnfoldScreenEditResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpUnfoldScreenEditResult result) {
                if (unfoldScreenView != null) {
                    unfoldScreenView.showEditResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (unfoldScreenView != null) {
                    unfoldScreenView.showError(result);
                }
            }
        }, cpId).executeTask(new String[0]);
    }

    /**
     * Drops every view reference. Running tasks are not cancelled. When they finish, each view
     * null-check fails and the result is discarded, but the side effects outside those checks in
     * showMessage, showFilterMap and showGroupResult still happen. Only constructors set views, so
     * a released instance cannot be reattached.
     */
    @Override
    public void release() {
        clockView = null;
        memorialDayView = null;
        albumTimelineView = null;
        dailyPublishRequestView = null;
        memorialDayDetailsView = null;
        memorialFirstView = null;
        achieveView = null;
        dailyConfigView = null;
        dailyListView = null;
        dailyPublishView = null;
        questionAnswersView = null;
        questionHistoryView = null;
        answersDetailsView = null;
        unfoldIntroduceView = null;
        unfoldScreenView = null;
        lockView = null;
        remindView = null;
        unfoldActionView = null;
        unfoldDetailsView = null;
        ringBoxView = null;
    }

    /**
     * Runs CpUnfoldScreenActionTask for cpId. showEnableResult runs UnfoldScreenActionTask
     * instead, but both deliver a CpUnfoldScreenActionResult to the same showOperateResult and
     * errors to the same showError.
     */
    @Override
    public void showLockResult(String cpId) {
        new CpUnfoldScreenActionTask(new AsyncTaskCallback<CpUnfoldScreenActionResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpUnfoldScreenActionResult result) {
                if (unfoldActionView != null) {
                    unfoldActionView.showOperateResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (unfoldActionView != null) {
                    unfoldActionView.showError(result);
                }
            }
        }, cpId).executeTask(new String[0]);
    }

    /**
     * Loads the daily list for cpId with itemType and timestamp, and both are echoed to
     * showDailyList with the result. Failures go to onLoadFailed, whereas showMarkResult and
     * showNoticeResult use showRequestError on the same view.
     */
    @Override
    public void showSaveResult(String cpId, String itemType, String timestamp) {
        new CpDailyListTask(new AsyncTaskCallback<CpDailyListResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpDailyListResult result) {
                if (dailyListView != null) {
                    dailyListView.showDailyList(result, itemType, timestamp);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (dailyListView != null) {
                    dailyListView.onLoadFailed(result);
                }
            }
        }, cpId, itemType, timestamp).executeTask(new Void[0]);
    }

    /**
     * Requests unfold history with four strings: itemType, timestamp, type through String.valueOf,
     * and the constant 20. Example: type 1 sends "1" and "20", and on success showHistory receives
     * the result with the original int 1.
     */
    @Override
    public void showUpdateResult(String itemType, String timestamp, int type) {
        new UnfoldScreenHistoryTask(new AsyncTaskCallback<CpUnfoldScreenHistoryResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpUnfoldScreenHistoryResult result) {
                if (unfoldActionView != null) {
                    unfoldActionView.showHistory(result, type);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (unfoldActionView != null) {
                    unfoldActionView.showError(result);
                }
            }
        }, itemType, timestamp, String.valueOf(type), String.valueOf(20)).executeTask(new String[0]);
    }

    /**
     * Runs DeleteUnfoldScreenTask and reports to both remindView and unfoldActionView. Since an
     * instance has at most one non-null view, at most one branch fires, and an instance built for
     * any other view gets nothing. remindView gets success through showUnfoldScreenError,
     * unfoldActionView through showOperateResult.
     */
    @Override
    public void showRemoveResult(String cpId) {
        new DeleteUnfoldScreenTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (remindView != null) {
                    remindView.showUnfoldScreenError(result);
                }
                if (unfoldActionView != null) {
                    unfoldActionView.showOperateResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (remindView != null) {
                    remindView.showError(result);
                }
                if (unfoldActionView != null) {
                    unfoldActionView.showError(result);
                }
            }
        }, cpId).executeTask(new String[0]);
    }

    /**
     * Fetches the daily config for cpId. Only success reaches dailyConfigView; the error callback
     * is empty.
     */
    @Override
    public void showSetResult(String cpId) {
        new CpDailyConfigTask(new AsyncTaskCallback<CpDailyConfigResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpDailyConfigResult result) {
                if (dailyConfigView != null) {
                    dailyConfigView.showDailyConfig(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
            }
        }, cpId).executeTask(new Void[0]);
    }

    /**
     * Loads the unfold detail page for cpId into remindView, or reports its error there.
     */
    @Override
    public void showPublishResult(String cpId) {
        new UnfoldScreenDetailsTask(new AsyncTaskCallback<CpUnfoldScreenDetailsPageResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpUnfoldScreenDetailsPageResult result) {
                if (remindView != null) {
                    remindView.showUnfoldScreenDetails(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (remindView != null) {
                    remindView.showError(result);
                }
            }
        }, cpId).executeTask(new String[0]);
    }

    /**
     * Loads memorial day details for cpId; success and error both go to memorialDayDetailsView.
     */
    @Override
    public void showSubmitResult(String cpId) {
        new CpMemorialDayDetailsTask(new AsyncTaskCallback<CpMemorialDayDetailsResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpMemorialDayDetailsResult result) {
                if (memorialDayDetailsView != null) {
                    memorialDayDetailsView.showMemorialDetails(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (memorialDayDetailsView != null) {
                    memorialDayDetailsView.showError(result);
                }
            }
        }, cpId).executeTask(new String[0]);
    }

    /**
     * Passes the caller's map to CpMapParamsTask; the presenter adds no keys of its own. The plain
     * BaseBean outcome goes to showBaseResult, which shares its error path with showSubmitResult.
     */
    @Override
    public void showConfigMap(HashMap<String, String> map) {
        new CpMapParamsTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (memorialDayDetailsView != null) {
                    memorialDayDetailsView.showBaseResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (memorialDayDetailsView != null) {
                    memorialDayDetailsView.showError(result);
                }
            }
        }, map).executeTask(new String[0]);
    }

    /**
     * Runs CpClockTask with cpId then memberId and delivers the CpClockResult to showClockResult.
     * The error is forwarded unchanged.
     */
    @Override
    public void showExchangeResult(String cpId, String memberId) {
        new CpClockTask(new AsyncTaskCallback<CpClockResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpClockResult result) {
                if (clockView != null) {
                    clockView.showClockResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (clockView != null) {
                    clockView.showError(result);
                }
            }
        }, cpId, memberId).executeTask(new String[0]);
    }

    /**
     * Loads memorial days for memberId. The error callback is empty, so memorialDayView only hears
     * about successes.
     */
    @Override
    public void showStatusResult(String memberId) {
        new MemorialDayTask(new AsyncTaskCallback<CpMemorialDayResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpMemorialDayResult result) {
                if (memorialDayView != null) {
                    memorialDayView.showMemorialDays(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {

            }
        }, memberId).executeTask(new String[0]);
    }

    /**
     * Fetches answer details for memberId into answersDetailsView. Errors use the same showError
     * that showFilterMap uses.
     */
    @Override
    public void showReportResult(String memberId) {
        new AnswersDetailsTask(new AsyncTaskCallback<CpAnswersDetailsResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpAnswersDetailsResult result) {
                if (answersDetailsView != null) {
                    answersDetailsView.showAnswersDetails(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (answersDetailsView != null) {
                    answersDetailsView.showError(result);
                }
            }
        }, memberId).executeTask(new String[0]);
    }

    /**
     * Runs ReClockSingleTask for cpId. Success goes to clockView.showClockError, the same callback
     * showRequestResult uses for ReClockAllTask, so the view gets identical calls from both.
     */
    @Override
    public void showVerifyResult(String cpId) {
        new ReClockSingleTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (clockView != null) {
                    clockView.showClockError(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (clockView != null) {
                    clockView.showError(result);
                }
            }
        }, cpId).executeTask(new String[0]);
    }

    /**
     * Same shape as showVerifyResult but with ReClockAllTask.
     */
    @Override
    public void showRequestResult(String cpId) {
        new ReClockAllTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (clockView != null) {
                    clockView.showClockError(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (clockView != null) {
                    clockView.showError(result);
                }
            }
        }, cpId).executeTask(new String[0]);
    }

    /**
     * Runs LockTask for cpId and shows the CpLockResult. Failures are not reported to lockView.
     */
    @Override
    public void showAcceptResult(String cpId) {
        new LockTask(new AsyncTaskCallback<CpLockResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpLockResult result) {
                if (lockView != null) {
                    lockView.showLock(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
            }
        }, cpId).executeTask(new Void[0]);
    }

    /**
     * Loads the unfold introduction for cpId into unfoldIntroduceView, or its error.
     */
    @Override
    public void showRejectResult(String cpId) {
        new CpUnfoldScreenIntroduceTask(new AsyncTaskCallback<CpUnfoldScreenIntroduceResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpUnfoldScreenIntroduceResult result) {
                if (unfoldIntroduceView != null) {
                    unfoldIntroduceView.showIntroduce(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (unfoldIntroduceView != null) {
                    unfoldIntroduceView.showError(result);
                }
            }
        }, cpId).executeTask(new String[0]);
    }

    /**
     * Runs ChangeSweetQaAnswerTask for cpId and reports the BaseBean through
     * questionAnswersView.showBaseResult.
     */
    @Override
    public void showHideResult(String cpId) {
        new ChangeSweetQaAnswerTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (questionAnswersView != null) {
                    questionAnswersView.showBaseResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (questionAnswersView != null) {
                    questionAnswersView.showError(result);
                }
            }
        }, cpId).executeTask(new String[0]);
    }

    /**
     * Loads question answers with notify_id and cpId through CpQuestionAnswersTask.
     * showNotifyResult loads the same result type with CpQuestionAnswersTask2 and only cpId, and
     * both land in showQuestionAnswers.
     */
    @Override
    public void showPairResult(String notify_id, String cpId) {
        new CpQuestionAnswersTask(new AsyncTaskCallback<CpQuestionAnswersResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpQuestionAnswersResult result) {
                if (questionAnswersView != null) {
                    questionAnswersView.showQuestionAnswers(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (questionAnswersView != null) {
                    questionAnswersView.showError(result);
                }
            }
        }, notify_id, cpId).executeTask(new String[0]);
    }

    /**
     * Loads the first memorial data for cpId. Errors are dropped, unlike in showExtraMap, which
     * reports them to the same view.
     */
    @Override
    public void showIgnoreResult(String cpId) {
        new CpMemorialFirstTask(new AsyncTaskCallback<CpMemorialFirstResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpMemorialFirstResult result) {
                if (memorialFirstView != null) {
                    memorialFirstView.showMemorialFirst(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {

            }
        }, cpId).executeTask(new String[0]);
    }

    /**
     * Runs CpDailyOperateTask with mCpIds first and cpId second, and passes mCpIds back to
     * showDailyBaseResult with the result.
     */
    @Override
    public void showMarkResult(String mCpIds, String cpId) {
        new CpDailyOperateTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (dailyListView != null) {
                    dailyListView.showDailyBaseResult(result, mCpIds);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (dailyListView != null) {
                    dailyListView.showRequestError(result);
                }
            }
        }, mCpIds, cpId).executeTask(new String[0]);
    }

    /**
     * Runs CpBaseRequestTask for cpId; success is handed to clockView.showRemindError.
     */
    @Override
    public void showDismissResult(String cpId) {
        new CpBaseRequestTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (clockView != null) {
                    clockView.showRemindError(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (clockView != null) {
                    clockView.showError(result);
                }
            }
        }, cpId).executeTask(new String[0]);
    }

    /**
     * Runs CpRemindClockTask for cpId. On success it first forwards the returned message_info to
     * the chat module, then notifies clockView.
     */
    @Override
    public void showMessage(String cpId) {
        new CpRemindClockTask(new AsyncTaskCallback<CpRemindClockResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpRemindClockResult result) {
                // The chat send depends only on the result holding data, not on clockView, so it
                // also runs after release. With a null result or null data nothing is sent, but
                // showRemindClock is still called with that result.
                if (result != null && result.getData() != null) {
                    //发送消息
                    ChatModuleManager.getInstance().sendCpMessage(result.getData().getMessage_info());
                }

                if (clockView != null) {
                    clockView.showRemindClock(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (clockView != null) {
                    clockView.showError(result);
                }
            }
        }, cpId).executeTask(new String[0]);
    }

    /**
     * Mirrors showMarkResult with the order reversed: CpPairBeanTask gets cpId then mCpIds, and
     * showDailyOpResult receives cpId, not mCpIds.
     */
    @Override
    public void showNoticeResult(String cpId, String mCpIds) {
        new CpPairBeanTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (dailyListView != null) {
                    dailyListView.showDailyOpResult(result, cpId);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (dailyListView != null) {
                    dailyListView.showRequestError(result);
                }
            }
        }, cpId, mCpIds).executeTask(new String[0]);
    }

    /**
     * Runs UnfoldScreenActionTask for cpId. See showLockResult for the callback it shares.
     */
    @Override
    public void showEnableResult(String cpId) {
        new UnfoldScreenActionTask(new AsyncTaskCallback<CpUnfoldScreenActionResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpUnfoldScreenActionResult result) {
                if (unfoldActionView != null) {
                    unfoldActionView.showOperateResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (unfoldActionView != null) {
                    unfoldActionView.showError(result);
                }
            }
        }, cpId).executeTask(new String[0]);
    }

    /**
     * Loads ring box details for cpId. The task constructor takes the id before the callback.
     */
    @Override
    public void showStartResult(String cpId) {
        new CpRingBoxDetailsTask(cpId, new AsyncTaskCallback<CpRingBoxDetailsResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpRingBoxDetailsResult result) {
                if (ringBoxView != null) {
                    ringBoxView.showRingBoxDetails(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (ringBoxView != null) {
                    ringBoxView.showError(result);
                }
            }
        }).executeTask(new Void[0]);
    }

    /**
     * Posts params through CpHashMapDataTask and offers the outcome to both unfoldDetailsView and
     * unfoldScreenView, so the method serves instances built from either constructor.
     */
    @Override
    public void showSettingsMap(HashMap<String, String> params) {
        new CpHashMapDataTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (unfoldDetailsView != null) {
                    unfoldDetailsView.showBaseResult(result);
                }
                if (unfoldScreenView != null) {
                    unfoldScreenView.showBaseResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (unfoldDetailsView != null) {
                    unfoldDetailsView.showError(result);
                }
                if (unfoldScreenView != null) {
                    unfoldScreenView.showError(result);
                }
            }
        }, params).executeTask(new String[0]);
    }

    /**
     * Posts params through CpHashMapPostTask. On success it reports to answersDetailsView through
     * showAnswersError, shows the server content as a toast when non-empty, and broadcasts
     * cp_EVENT_CODE_022 with the same params map as payload.
     */
    @Override
    public void showFilterMap(HashMap<String, String> params) {
        new CpHashMapPostTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (answersDetailsView != null) {
                    answersDetailsView.showAnswersError(result);
                }
                // The toast and the event sit outside the view check, so they still happen after
                // release. A null result skips the toast, but the event is still sent.
                if (result != null && StringUtil.isNotEmpty(result.getContent())) {
                    ToastUtils.show(result.getContent());
                }
                EventDispatcher.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_022", params));
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (answersDetailsView != null) {
                    answersDetailsView.showError(result);
                }
            }
        }, params).executeTask(new String[0]);
    }

    /**
     * Uploads through CpOssUploadTask with the cover, the url list and the title.
     */
    @Override
    public void showGroupResult(String pic_cover, ArrayList<String> url, String title) {
        new CpOssUploadTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                //广播事件
                EventDispatcher.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_017"));
                // The cp_EVENT_CODE_017 broadcast and this toast come before the view callback, so
                // listeners see the event even when dailyPublishRequestView has been released.
                ToastUtils.show(result.getContent());

                if (dailyPublishRequestView != null) {
                    dailyPublishRequestView.showResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (dailyPublishRequestView != null) {
                    dailyPublishRequestView.showError(result);
                }
            }
        }, pic_cover, url, title).executeTask(new Void[0]);
    }

    /**
     * Requests question history with cpId, the constant "20", type as a string and itemType, in
     * that order. The original int goes back to the view. Example: type 2 sends "2", and the view
     * gets showQuestionHistory(result, 2).
     */
    @Override
    public void showProgressResult(String cpId, int type, String itemType) {
        new CpQuestionHistoryTask(new AsyncTaskCallback<CpQuestionHistoryResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpQuestionHistoryResult result) {
                if (questionHistoryView != null) {
                    questionHistoryView.showQuestionHistory(result, type);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (questionHistoryView != null) {
                    questionHistoryView.showError(result);
                }
            }
        }, cpId, "20", String.valueOf(type), itemType).executeTask(new String[0]);
    }

    /**
     * Runs BlogLikeTask with mCpIds and cpId and hands the result plus mCpIds to
     * albumTimelineView.showTagResult. Failures go to showLoadError, not the showError used by
     * showLevelResult.
     */
    @Override
    public void showTransferResult(String mCpIds, String cpId) {
        new BlogLikeTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (albumTimelineView != null) {
                    albumTimelineView.showTagResult(result, mCpIds);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (albumTimelineView != null) {
                    albumTimelineView.showLoadError(result);
                }
            }
        }, mCpIds, cpId).executeTask(new String[0]);
    }

    /**
     * Loads the album timeline for cpId. type becomes a string by concatenation, so 3 is sent as
     * "3", and the int goes back to showTimeline with the result.
     */
    @Override
    public void showLevelResult(String cpId, int type) {
        new AlbumTimelineTask(new AsyncTaskCallback<CpAlbumTimelineResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpAlbumTimelineResult result) {
                if (albumTimelineView != null) {
                    albumTimelineView.showTimeline(result, type);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (albumTimelineView != null) {
                    albumTimelineView.showError(result);
                }
            }
        }, cpId, type + "").executeTask(new Void[0]);
    }

    /**
     * Sends params through CpHashMapRequestTask. Success reaches memorialFirstView only when the
     * method entry is not "sort": with method=sort there is no callback. A missing method key
     * gives null, which "sort".equals treats as unequal, so that result is shown. Errors are
     * reported whatever the method.
     */
    @Override
    public void showExtraMap(HashMap<String, String> params) {
        new CpHashMapRequestTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                //排序请求不回调结果
                if (memorialFirstView != null && !"sort".equals(params.get("method"))) {
                    memorialFirstView.showBaseResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (memorialFirstView != null) {
                    memorialFirstView.showError(result);
                }
            }
        }, params).executeTask(new String[0]);
    }

    /**
     * Uses CpQuestionAnswersTask2 with cpId only. See showPairResult for the shared target.
     */
    @Override
    public void showNotifyResult(String cpId) {
        new CpQuestionAnswersTask2(new AsyncTaskCallback<CpQuestionAnswersResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpQuestionAnswersResult result) {
                if (questionAnswersView != null) {
                    questionAnswersView.showQuestionAnswers(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (questionAnswersView != null) {
                    questionAnswersView.showError(result);
                }
            }
        }, cpId).executeTask(new String[0]);
    }

    /**
     * Loads achieve data for cpId into achieveView; success and error both reach it.
     */
    @Override
    public void showBlockResult(String cpId) {
        new CpAchieveTask(new AsyncTaskCallback<CpAchieveResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpAchieveResult result) {
                if (achieveView != null) {
                    achieveView.showAchieve(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (achieveView != null) {
                    achieveView.showError(result);
                }
            }
        }, cpId).executeTask(new Void[0]);
    }
}
