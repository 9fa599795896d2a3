/*
 * Presenter that turns live-room view events into background network tasks and routes each task's
 * outcome back to views. Each constructor stores at most one view in its own field and registers
 * itself on that view through setPresenter. Each callback method starts one task and sends the
 * success or error to whichever stored views are non-null, or shows a toast. Because fields are
 * only set by constructors and cleared by release(), an instance serves at most one view, and
 * every other view field stays null. Tasks are started and not kept, so nothing here can cancel
 * them.
 */
package com.obdario.live.callback;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.airdrop.entity.CallAirDropResult;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.chat.entity.DialogButton;
import com.obdario.airdrop.asynctask.AirDropActionTask;
import com.obdario.airdrop.asynctask.CallAirDropTask;
import com.obdario.live.entity.AudioMenuPkResult;
import com.obdario.live.entity.InvitePkResult;
import com.obdario.live.entity.LivePayNoticeBean;
import com.obdario.live.entity.PkInitiateResult;
import com.obdario.live.entity.PkNotAcceptListResult;
import com.obdario.live.entity.PkRecordResult;
import com.obdario.live.entity.PkSearchAnchorResult;
import com.obdario.live.entity.PkSettingConfigResult;
import com.obdario.live.entity.StartRandomPkResult;
import com.obdario.marry.bean.result.MarryCandyCallResult;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.live.task.AudioMenuPkTask;
import com.obdario.live.task.CommonTagAltTask;
import com.obdario.live.task.InvitePkTask;
import com.obdario.live.task.CommonTagTask;
import com.obdario.live.task.CommonTagTask2;
import com.obdario.live.task.CommonTagArgsTask;
import com.obdario.live.task.CommonTagMicTask;
import com.obdario.live.task.CommonTagSimpleTask;
import com.obdario.live.task.PkInitiateTask;
import com.obdario.live.task.PkNotAcceptListTask;
import com.obdario.live.task.CommonTagBcTask;
import com.obdario.live.task.PkRecordTask;
import com.obdario.live.task.CommonTagAcTask;
import com.obdario.live.task.CommonTagDcTask;
import com.obdario.live.task.CommonTagWbTask;
import com.obdario.live.task.CommonTagQueryTask;
import com.obdario.live.task.CommonTagFetchTask;
import com.obdario.live.task.CommonTagExtTask;
import com.obdario.live.task.PkSearchAnchorTask;
import com.obdario.live.task.PkSettingConfigTask;
import com.obdario.live.task.LivePayNoticeTask;
import com.obdario.live.task.RandomPkStartTask;
import com.obdario.live.task.StartRandomPkTask;
import com.obdario.marry.task.CandyCallTask;
import com.obdario.marry.task.CommonTagByIdTask;
import com.obdario.marry.task.CpOssCommonTagTask;

import java.util.HashMap;

public class LivePkPresenter implements LiveRoomCallback {

    /**
     * Set only by the LiveRoomView constructor and read by most callbacks; stays null for
     * presenters built for any other view.
     */
    private LiveRoomView mainView;
    /**
     * Holds the RandomPkView from its constructor; the random-PK start, match and invite results
     * report here.
     */
    private RandomPkView startView;
    /**
     * Holds the PkAnchorSearchView from its constructor; anchor search and invite results report
     * here.
     */
    private PkAnchorSearchView searchView;
    private PkSettingView settingView;
    private PkRecordView recordView;
    /**
     * Holds the PkTagView from its constructor, despite the field name; gets tag results from
     * onParamsLoaded and onHeartbeat.
     */
    private PkTagView notAcceptView;
    /**
     * Holds the PkNotAcceptView from its constructor, despite the field name; gets the not-accept
     * list and heartbeat tags.
     */
    private PkNotAcceptView giftView;
    private TagPkView rankView;
    private TagSelectView tagView;

    /**
     * Binds the main room view. setPresenter runs inside the constructor, so the view gets this
     * presenter before construction finishes.
     */
    public LivePkPresenter(LiveRoomView view) {
        this.mainView = view;
        view.setPresenter(LivePkPresenter.this);
    }

    @Override
    public void onRoomJoined(String arg) {
        // Searches anchors using arg. Only searchView is told, so a presenter built for the main
        // room view starts the request but shows nothing.
        new PkSearchAnchorTask(new AsyncTaskCallback<PkSearchAnchorResult>() {

            @Override
            public void doAfterAscTaskSuccess(PkSearchAnchorResult data) {
                if (searchView != null) searchView.showAnchorSearch(data);
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (searchView != null) searchView.onError(result);
            }
        }, arg).execute();
    }

    @Override
    public void onRoomLeft(String arg) {
        // The argument goes before the callback for this task, unlike most tasks here. The tag
        // list goes to the main view.
        new CommonTagTask2(arg, new AsyncTaskCallback<CommonTagBean>() {

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                if (mainView != null) mainView.showTagList(commonTagBean);
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (mainView != null) mainView.onError(result);
            }
        }).execute();
    }

    @Override
    public void onPkStatusChanged(String firstArg, String secondArg, String thirdArg, String fourthArg) {
        // The success result is ignored. Only a failure with a non-empty message becomes a toast,
        // so a null result or blank message has no visible effect.
        new CommonTagArgsTask(new AsyncTaskCallback<CommonTagBean>() {

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result != null && StringUtils2.isNotEmpty(result.getMessage()))
                    ToastUtils.show(result.getMessage());
            }
        }, firstArg, secondArg, thirdArg, fourthArg).execute();
    }

    @Override
    public void onDisconnected(String arg) {
        // Loads the PK setting config for arg and hands it, or the failure, to settingView only.
        new PkSettingConfigTask(new AsyncTaskCallback<PkSettingConfigResult>() {

            @Override
            public void doAfterAscTaskSuccess(PkSettingConfigResult data) {
                if (settingView != null) settingView.showPkSetting(data);
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (settingView != null) settingView.onError(result);
            }
        }, arg).execute();
    }

    @Override
    public void onParamsLoaded(final HashMap<String, String> params) {
        // params must be final because the callback captures it and passes the same map object to
        // rankView. Edits the caller makes before the task finishes are therefore visible there.
        new CommonTagDcTask(params, new AsyncTaskCallback<CommonTagBean>() {

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                // Fans out to three views, but at most one can be non-null per instance, so in
                // practice only the view that built this presenter is updated.
                if (notAcceptView != null) notAcceptView.showPkTag(commonTagBean);
                if (settingView != null) settingView.showPkSettingTag(commonTagBean);
                if (rankView != null) rankView.showTagPk(commonTagBean, params);
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (notAcceptView != null) notAcceptView.onError(result);
                if (settingView != null) settingView.onError(result);
                if (rankView != null) rankView.onError(result);
            }
        }).execute();
    }

    @Override
    public void onTipShown(String userId) {
        // userId is captured by the callback so the main view can match the feedback or notice to
        // the user it asked about.
        new CommonTagByIdTask(new AsyncTaskCallback<CommonTagBean>() {


            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                if (mainView != null) mainView.onGiftFeedback(userId, commonTagBean);
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (mainView != null) {
                    // Codes above 5000 become an invite notice carrying the message and code,
                    // instead of a generic error. For example, 5001 goes to showInviteNotice,
                    // while 5000 or lower goes to onError.
                    if (result.getCode() > 5000) {
                        mainView.showInviteNotice(userId, result.getMessage(), result.getCode());
                    } else {
                        mainView.onError(result);
                    }
                }
            }
        }, userId).execute();
    }

    @Override
    public void onUserAction(String id, String secondArg, String action) {
        // Both outcomes only toast and touch no view field. A toast still appears after release(),
        // provided the content or message is non-empty.
        new CommonTagAcTask(new AsyncTaskCallback<CommonTagBean>() {

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
                if (data != null && StringUtils2.isNotEmpty(data.getContent()))
                    ToastUtils.show(data.getContent());
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result != null && StringUtils2.isNotEmpty(result.getMessage()))
                    ToastUtils.show(result.getMessage());
            }
        }, id, secondArg, action).execute();
    }

    @Override
    public void release() {
        mainView = null;
        startView = null;
        searchView = null;
        settingView = null;
        recordView = null;
        notAcceptView = null;
        giftView = null;
        rankView = null;
        tagView = null;
    }

    @Override
    public void start() {

    }

    @Override
    public void onRoomClosed(String inviteType) {
        // Initiates a PK for inviteType and passes the result to the main view.
        new PkInitiateTask(inviteType, new AsyncTaskCallback<PkInitiateResult>() {

            @Override
            public void doAfterAscTaskSuccess(PkInitiateResult data) {
                if (mainView != null) mainView.showPkInitiated(data);
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                // A failure whose data is a DialogButton is not passed to onError. This method
                // does nothing further with it, and it also does nothing when the main view is
                // null.
                if (mainView != null && !(result.getData() instanceof DialogButton)) {
                    mainView.onError(result);
                }
            }
        }).execute();
    }

    @Override
    public void onMicStateChanged(String firstArg, String secondArg, String thirdArg) {
        // The success path toasts getContent() as returned, with no emptiness filter. The error
        // path shows a toast only for a non-null result with a non-empty message.
        new CommonTagMicTask(new AsyncTaskCallback<CommonTagBean>() {

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                ToastUtils.show(commonTagBean.getContent());
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result != null && StringUtils2.isNotEmpty(result.getMessage()))
                    ToastUtils.show(result.getMessage());
            }
        }, firstArg, secondArg, thirdArg).execute();
    }

    @Override
    public void onSeatUpdated(String firstArg, String secondArg, String thirdArg, String fourthArg) {
        // Same toast-only handling as the mic change, but with four request arguments; no view is
        // updated.
        new CommonTagExtTask(new AsyncTaskCallback<CommonTagBean>() {

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                ToastUtils.show(commonTagBean.getContent());
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result != null && StringUtils2.isNotEmpty(result.getMessage()))
                    ToastUtils.show(result.getMessage());
            }
        }, firstArg, secondArg, thirdArg, fourthArg).execute();
    }

    @Override
    public void onFollowChanged(String firstArg, String secondArg, String thirdArg) {
        // Three arguments go to the task. Only toasts report the outcome, so this works the same
        // before and after release().
        new CommonTagAltTask(new AsyncTaskCallback<CommonTagBean>() {

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                ToastUtils.show(commonTagBean.getContent());
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result != null && StringUtils2.isNotEmpty(result.getMessage()))
                    ToastUtils.show(result.getMessage());
            }
        }, firstArg, secondArg, thirdArg).execute();
    }

    @Override
    public void onBlockChanged(String firstArg, String secondArg, String thirdArg) {
        // Both outcomes act only while the main view is set. After release() even the toasts are
        // skipped, unlike the other toast-reporting methods.
        new LivePayNoticeTask(new AsyncTaskCallback<LivePayNoticeBean>() {

            @Override
            public void doAfterAscTaskSuccess(LivePayNoticeBean data) {
                if (mainView != null) {
                    // The content toast needs non-null data, but showPayNotice is still called
                    // with whatever came back, including null.
                    if (data != null) ToastUtils.show(data.getContent());
                    mainView.showPayNotice(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (mainView != null) {
                    // The message is toasted without an emptiness check. onPkInviteFailed receives
                    // the result even when it is null.
                    if (result != null) ToastUtils.show(result.getMessage());
                    mainView.onPkInviteFailed(result);
                }
            }
        }, firstArg, secondArg, thirdArg).execute();
    }

    @Override
    public void onReportSent(String userId) {
        // Both callbacks are empty, so the request is sent and its outcome, success or failure, is
        // discarded.
        new CommonTagWbTask(new AsyncTaskCallback<CommonTagBean>() {

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
            }
        }, userId).execute();
    }

    @Override
    public void onKickUser(String firstArg, String secondArg, String thirdArg) {
        // Arguments come before the callback for this task. A success opens a tag dialog on the
        // main view.
        new CpOssCommonTagTask(firstArg, secondArg, thirdArg, new AsyncTaskCallback<CommonTagBean>() {

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
                if (mainView != null) mainView.showTagDialog(data);
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (mainView != null) mainView.onError(result);
            }
        }).execute();
    }

    @Override
    public void onNoticeShown(String action) {
        // Starts a random PK for action; the result and errors go only to startView.
        new StartRandomPkTask(action, new AsyncTaskCallback<StartRandomPkResult>() {

            @Override
            public void doAfterAscTaskSuccess(StartRandomPkResult data) {
                if (startView != null) startView.showRandomPkStart(data);
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (startView != null) startView.onError(result);
            }
        }).execute();
    }

    @Override
    public void onMuteChanged(String firstArg, String secondArg, String thirdArg) {
        // Another toast-only path with three arguments. A null bean on success would reach
        // getContent() directly.
        new CommonTagSimpleTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                ToastUtils.show(commonTagBean.getContent());
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result != null && StringUtils2.isNotEmpty(result.getMessage()))
                    ToastUtils.show(result.getMessage());
            }
        }, firstArg, secondArg, thirdArg).execute();
    }

    @Override
    public void onLevelChanged(int action) {
        // The int action is sent as its decimal string, followed by the constant "20". For
        // example, action 3 sends "3" and "20", and showPkRecords receives the same 3 back.
        new PkRecordTask(new AsyncTaskCallback<PkRecordResult>() {

            @Override
            public void doAfterAscTaskSuccess(PkRecordResult data) {
                if (recordView != null) recordView.showPkRecords(data, action);
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (recordView != null) recordView.onError(result);
            }
        }, String.valueOf(action), "20").execute();
    }

    @Override
    public void onGiftReceived(String firstArg, String secondArg, String thirdArg, String fourthArg) {
        // Four arguments go to the audio-menu PK request, and the result goes to the main view.
        new AudioMenuPkTask(new AsyncTaskCallback<AudioMenuPkResult>() {

            @Override
            public void doAfterAscTaskSuccess(AudioMenuPkResult data) {
                if (mainView != null) mainView.showAudioMenuPk(data);
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (mainView != null) mainView.onError(result);
            }
        }, firstArg, secondArg, thirdArg, fourthArg).execute();
    }

    @Override
    public void onHeartbeat(String firstArg, String secondArg, String thirdArg) {
        // Arguments precede the callback. secondArg is captured so giftView gets it along with the
        // tag.
        new CommonTagQueryTask(firstArg, secondArg, thirdArg, new AsyncTaskCallback<CommonTagBean>() {

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                if (notAcceptView != null) notAcceptView.showPkTag(commonTagBean);
                if (giftView != null) giftView.showNotAcceptTag(commonTagBean, secondArg);
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (notAcceptView != null) notAcceptView.onError(result);
                if (giftView != null) giftView.onError(result);
            }
        }).execute();
    }

    @Override
    public void onRankUpdated(String firstArg, String secondArg, String thirdArg) {
        // On success the main view gets the data field of the result, not the wrapper.
        new CandyCallTask(new AsyncTaskCallback<MarryCandyCallResult>() {

            @Override
            public void doAfterAscTaskSuccess(MarryCandyCallResult data) {
                if (mainView != null) mainView.showMarryCandy(data.data);
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                // Failures use onPkStartFailed rather than the generic onError.
                if (mainView != null) mainView.onPkStartFailed(result);
            }
        }, firstArg, secondArg, thirdArg).execute();
    }

    @Override
    public void onCountChanged(String inviteType, int count) {
        // count is not part of the request. It is only handed back to the views with the invite
        // result, so the caller's value passes through unchanged.
        new InvitePkTask(inviteType, new AsyncTaskCallback<InvitePkResult>() {

            @Override
            public void doAfterAscTaskSuccess(InvitePkResult data) {
                // Three possible receivers, at most one set per instance; the same holds for the
                // error fan-out below.
                if (startView != null) startView.showInviteResult(data, count);
                if (searchView != null) searchView.showInviteResult(data, count);
                if (recordView != null) recordView.showInviteResult(data, count);
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (startView != null) startView.onError(result);
                if (searchView != null) searchView.onError(result);
                if (recordView != null) recordView.onError(result);
            }
        }).execute();
    }

    @Override
    public void onTitleChanged(String firstArg, String secondArg, String thirdArg) {
        // Both callbacks are empty, so this only fires the request and ignores its result.
        new CommonTagFetchTask(firstArg, secondArg, thirdArg, new AsyncTaskCallback<CommonTagBean>() {

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
            }
        }).execute();
    }

    @Override
    public void onPkResult(String firstArg, String secondArg, String thirdArg, String fourthArg) {
        // The task takes four arguments before the callback. Only non-empty content or message
        // strings are toasted.
        new CommonTagTask(firstArg, secondArg, thirdArg, fourthArg, new AsyncTaskCallback<CommonTagBean>() {

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
                if (data != null && StringUtils2.isNotEmpty(data.getContent()))
                    ToastUtils.show(data.getContent());
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result != null && StringUtils2.isNotEmpty(result.getMessage()))
                    ToastUtils.show(result.getMessage());
            }
        }).execute();
    }

    @Override
    public void onStatusUpdated(String firstArg, String secondArg, String thirdArg) {
        // A success goes to tagView for a choice. A failure never reaches tagView and is only
        // toasted.
        new CommonTagBcTask(new AsyncTaskCallback<CommonTagBean>() {

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
                if (tagView != null) tagView.showTagChoice(data);
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result != null && StringUtils2.isNotEmpty(result.getMessage()))
                    ToastUtils.show(result.getMessage());
            }
        }, firstArg, secondArg, thirdArg).execute();
    }

    @Override
    public void callAirDrop(@NonNull CallAirDropRequest request) {
        // request is declared @NonNull and passed to the task as given. On success the main view
        // receives the result's data field.
        new CallAirDropTask(new AsyncTaskCallback<CallAirDropResult>() {
            @Override
            public void doAfterAscTaskSuccess(CallAirDropResult callAirDropResult) {
                if (mainView != null) {
                    mainView.showAirDrop(callAirDropResult.data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                // Air-drop failures are reported through onPkAcceptFailed instead of onError.
                if (mainView != null) mainView.onPkAcceptFailed(netResult);
            }
        }, request).execute();
    }

    @Override
    public void onAnnounce(String arg) {
        // Loads the not-accept list for arg; the result and errors go only to giftView.
        new PkNotAcceptListTask(arg, new AsyncTaskCallback<PkNotAcceptListResult>() {

            @Override
            public void doAfterAscTaskSuccess(PkNotAcceptListResult data) {
                if (giftView != null) giftView.showNotAcceptList(data);
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (giftView != null) giftView.onError(result);
            }
        }).execute();
    }

    @Override
    public void onRefresh() {
        // A different task from onNoticeShown's, with the same result type. Its success goes to
        // showRandomPkMatch, not showRandomPkStart.
        new RandomPkStartTask(new AsyncTaskCallback<StartRandomPkResult>() {

            @Override
            public void doAfterAscTaskSuccess(StartRandomPkResult data) {
                if (startView != null) startView.showRandomPkMatch(data);
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (startView != null) startView.onError(result);
            }
        }).execute();
    }

    @Override
    public void onSessionExpired(String action) {
        // action is captured so both the gift-sent callback and the countdown notice know which
        // action they answer.
        new AirDropActionTask(new AsyncTaskCallback<BaseBean>() {

            @Override
            public void doAfterAscTaskSuccess(BaseBean data) {
                if (mainView != null) mainView.onGiftSent(action, data);
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (mainView != null) {
                    // Same split as onTipShown: a code of 5001 or more triggers notifyPkCountdown,
                    // and anything lower goes to onError.
                    if (result.getCode() > 5000) {
                        mainView.notifyPkCountdown(action, result.getMessage(), result.getCode());
                    } else {
                        mainView.onError(result);
                    }
                }
            }
        }, action).execute();
    }

    /**
     * Binds only the anchor search view; every other view field stays null for this instance.
     */
    public LivePkPresenter(PkAnchorSearchView view) {
        this.searchView = view;
        view.setPresenter(LivePkPresenter.this);
    }

    public LivePkPresenter(RandomPkView view) {
        this.startView = view;
        view.setPresenter(LivePkPresenter.this);
    }

    public LivePkPresenter(PkRecordView view) {
        this.recordView = view;
        view.setPresenter(LivePkPresenter.this);
    }

    public LivePkPresenter(PkSettingView view) {
        this.settingView = view;
        view.setPresenter(LivePkPresenter.this);
    }

    /**
     * Stores no field. With every view null, only the toast paths of this presenter have any
     * visible effect.
     */
    public LivePkPresenter(LiveBaseView view) {
        view.setPresenter(LivePkPresenter.this);
    }

    /**
     * PkTagView lands in notAcceptView. Use this field when following where tag results go.
     */
    public LivePkPresenter(PkTagView view) {
        this.notAcceptView = view;
        view.setPresenter(LivePkPresenter.this);
    }

    /**
     * PkNotAcceptView lands in giftView, so the not-accept list and heartbeat tags reach it
     * through that field.
     */
    public LivePkPresenter(PkNotAcceptView view) {
        this.giftView = view;
        view.setPresenter(LivePkPresenter.this);
    }

    public LivePkPresenter(TagPkView view) {
        this.rankView = view;
        view.setPresenter(LivePkPresenter.this);
    }

    /**
     * Binds the tag selection view, which only onStatusUpdated reports to.
     */
    public LivePkPresenter(TagSelectView view) {
        this.tagView = view;
        view.setPresenter(LivePkPresenter.this);
    }

    /**
     * Like the LiveBaseView constructor, it only registers and keeps no reference. Results meant
     * for views are then dropped.
     */
    public LivePkPresenter(LiveFallbackView view) {
        view.setPresenter(LivePkPresenter.this);
    }
}
