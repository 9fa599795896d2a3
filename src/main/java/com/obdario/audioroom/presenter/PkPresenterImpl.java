/*
 * Sends PK-related network requests and delivers each outcome to whichever of its view callbacks
 * is bound. Each constructor fills one view field and registers this presenter with it, leaving
 * the rest null; handlers check each field before use, and clear() nulls all of them so late
 * responses are ignored. Some results fan out to several views, some only raise a toast with the
 * server message or content, and one request is gated by a static loading flag. Int arguments are
 * either converted to strings for the task or only handed back to views with the result.
 */
package com.obdario.audioroom.presenter;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.result.AudioRoomInvitePkResult;
import com.obdario.audioroom.task.AudioRoomInvitePkTask;
import com.obdario.audioroom.task.CommonTagByThreeParamsTask;
import com.obdario.audioroom.task.CommonTagQuadTask;
import com.obdario.audioroom.task.CommonTagTripleCallbackTask;
import com.obdario.audioroom.task.MapCommonTagFetchTask;
import com.obdario.audioroom.task.PkNotAcceptListTask;
import com.obdario.audioroom.task.PkRecordFetchTask;
import com.obdario.audioroom.task.PkSearchAnchorTask;
import com.obdario.audioroom.task.PkSettingConfigTask;
import com.obdario.audioroom.task.QuadCommonTagFetchTask;
import com.obdario.audioroom.task.StartRandomPkTask;
import com.obdario.audioroom.task.StartRandomPkTask2;
import com.obdario.audioroom.task.TripleCommonTagLegacyFetchTask;
import com.obdario.audioroom.task.TripleCommonTagMoreFetchTask;
import com.obdario.live.entity.PkNotAcceptListResult;
import com.obdario.live.entity.PkRecordResult;
import com.obdario.live.entity.PkSearchAnchorResult;
import com.obdario.live.entity.PkSettingConfigResult;
import com.obdario.live.entity.StartRandomPkResult;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.HashMap;

public class PkPresenterImpl implements PkCallback {

    /**
     * Handlers choose views by field, so what matters is the field each type lands in:
     * RandomPkCallback is stored in pkInviteView, PkTagCallback in pkRecordView, and
     * CommonTagCallback in pkRandomView.
     */
    private PkAnchorCallback     pkMainView;
    private PkTagMapCallback     pkTagView;
    private PkSearchAnchorCallback pkSearchView;
    private RandomPkCallback     pkInviteView;
    private PkRecordCallback     pkResultView;
    private PkTagCallback        pkRecordView;
    private PkSettingCallback    pkConfigView;
    private PkNotAcceptCallback  pkRelationView;
    private CommonTagCallback    pkRandomView;
    private PkStatusCallback     pkSettingView;


    public PkPresenterImpl(PkAnchorCallback pkAnchorView) {
        this.pkMainView = pkAnchorView;
        this.pkMainView.setPresenter(this);
    }

    /**
     * Binds a tag-map view; only onPkParamsLoaded reports to it.
     */
    public PkPresenterImpl(PkTagMapCallback pkTagView) {
        this.pkTagView = pkTagView;
        this.pkTagView.setPresenter(this);
    }

    /**
     * Binds a search view, fed by onPkFailed and onPkTimeUpdated.
     */
    public PkPresenterImpl(PkSearchAnchorCallback pkSearchView) {
        this.pkSearchView = pkSearchView;
        this.pkSearchView.setPresenter(this);
    }

    /**
     * Binds a random-PK view, fed by onPkPrepared, onPkStatusChanged and onPkTimeUpdated.
     */
    public PkPresenterImpl(RandomPkCallback pkInviteView) {
        this.pkInviteView = pkInviteView;
        this.pkInviteView.setPresenter(this);
    }

    /**
     * Binds a record view, fed by onPkCountdown and onPkTimeUpdated.
     */
    public PkPresenterImpl(PkRecordCallback pkResultView) {
        this.pkResultView = pkResultView;
        this.pkResultView.setPresenter(this);
    }

    /**
     * Binds a tag view; only onPkEnded reports to it.
     */
    public PkPresenterImpl(PkTagCallback pkRecordView) {
        this.pkRecordView = pkRecordView;
        this.pkRecordView.setPresenter(this);
    }

    /**
     * Binds a setting view; only onPkCancelled reports to it.
     */
    public PkPresenterImpl(PkSettingCallback pkConfigView) {
        this.pkConfigView = pkConfigView;
        this.pkConfigView.setPresenter(this);
    }

    /**
     * Binds a not-accept view, fed by onPkWarning and onPkEnded.
     */
    public PkPresenterImpl(PkNotAcceptCallback pkRelationView) {
        this.pkRelationView = pkRelationView;
        this.pkRelationView.setPresenter(this);
    }

    /**
     * Binds a common-tag view; only onPkRejected reports to it.
     */
    public PkPresenterImpl(CommonTagCallback pkRandomView) {
        this.pkRandomView = pkRandomView;
        this.pkRandomView.setPresenter(this);
    }

    public PkPresenterImpl(PkStatusCallback pkSettingView) {
        this.pkSettingView = pkSettingView;
        this.pkSettingView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * Nulls all ten views so any task that completes later skips its view calls; toasts raised by
     * handlers do not depend on these fields and still appear.
     */
    @Override
    public void clear() {
        pkMainView = null;
        pkTagView = null;
        pkSearchView = null;
        pkInviteView = null;
        pkResultView = null;
        pkRecordView = null;
        pkConfigView = null;
        pkRelationView = null;
        pkRandomView = null;
        pkSettingView = null;
    }

    /**
     * Starts a random PK with no arguments; success goes to onRandomPkResult and failure to
     * onNetError on the random-PK view.
     */
    @Override
    public void onPkPrepared() {
        new StartRandomPkTask(new AsyncTaskCallback<StartRandomPkResult>() {
            @Override
            public void doAfterAscTaskSuccess(StartRandomPkResult result) {
                if(pkInviteView != null) pkInviteView.onRandomPkResult(result);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if(pkInviteView != null) pkInviteView.onNetError(netResult);
            }
        }).executeTask();
    }

    /**
     * Follows the same flow as onPkPrepared but sends uid through StartRandomPkTask2, and success
     * goes to onRandomPkStarted instead.
     */
    @Override
    public void onPkStatusChanged(String uid) {
        new StartRandomPkTask2(uid, new AsyncTaskCallback<StartRandomPkResult>() {
            @Override
            public void doAfterAscTaskSuccess(StartRandomPkResult result) {
                if(pkInviteView != null) pkInviteView.onRandomPkStarted(result);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if(pkInviteView != null) pkInviteView.onNetError(netResult);
            }
        }).executeTask();
    }

    /**
     * Success goes to the common-tag view; failure only shows the server message as a toast, and
     * only when netResult is non-null with a non-empty message, so no view learns of the error.
     */
    @Override
    public void onPkRejected(String uid, String age, String sessionId) {
        new CommonTagTripleCallbackTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if (pkRandomView != null) {
                    pkRandomView.onCommonTagLoaded(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (netResult != null && StringUtils2.isNotEmpty(netResult.getMessage())) {
                    ToastUtils.showToast(netResult.getMessage());
                }
            }
        }, uid, age, sessionId).executeTask();
    }

    /**
     * One result feeds two views: the tag view gets it as is and the not-accept view also gets
     * age; on failure both receive the error. An instance built for one view has only one of the
     * pair non-null.
     */
    @Override
    public void onPkEnded(String uid, String age, String sessionId) {
        new TripleCommonTagLegacyFetchTask(uid, age, sessionId, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if (pkRecordView != null) {
                    pkRecordView.onPkTagLoaded(result);
                }
                if (pkRelationView != null) {
                    pkRelationView.onPkTagSelected(result, age);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (pkRecordView != null) {
                    pkRecordView.onNetError(netResult);
                }
                if (pkRelationView != null) {
                    pkRelationView.onNetError(netResult);
                }
            }
        }).executeTask();
    }



    /**
     * Sends the four values; success is ignored and failure surfaces only as a toast of a
     * non-empty server message.
     */
    @Override
    public void onPkMatched(String uid, String age, String sessionId, String optType) {
        new CommonTagQuadTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (netResult != null && StringUtils2.isNotEmpty(netResult.getMessage())) {
                    ToastUtils.showToast(netResult.getMessage());
                }
            }
        }, uid, age, sessionId, optType).executeTask();
    }

    /**
     * uid goes to the invite task but reply does not; reply is only handed back to the views with
     * the result. Success and error fan out to the random-PK, search and record views, whichever
     * are bound.
     */
    @Override
    public void onPkTimeUpdated(String uid, int reply) {
        new AudioRoomInvitePkTask(uid, new AsyncTaskCallback<AudioRoomInvitePkResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomInvitePkResult result) {
                if(pkInviteView != null) pkInviteView.onPkInviteResult(result, reply);
                if(pkSearchView != null) pkSearchView.onPkInviteAnswer(result, reply);
                if(pkResultView != null) pkResultView.onPkInviteReply(result, reply);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if(pkInviteView != null) pkInviteView.onNetError(netResult);
                if(pkSearchView != null) pkSearchView.onNetError(netResult);
                if(pkResultView != null) pkResultView.onNetError(netResult);
            }
        }).executeTask();
    }

    /**
     * Sends type as a string, a fixed "20" and age, then echoes the original int type to
     * onPkRecordLoaded; e.g. type 1 is sent as "1" and the view receives 1.
     */
    @Override
    public void onPkCountdown(int type, String age) {
        new PkRecordFetchTask(new AsyncTaskCallback<PkRecordResult>() {
            @Override
            public void doAfterAscTaskSuccess(PkRecordResult result) {
                if(pkResultView != null) pkResultView.onPkRecordLoaded(result, type);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if(pkResultView != null) pkResultView.onNetError(netResult);
            }
        },  String.valueOf(type), "20", age).executeTask();
    }

    /**
     * Loads the PK setting config for age and passes it to the setting view, or the failure to its
     * onNetError.
     */
    @Override
    public void onPkCancelled(String age) {
        new PkSettingConfigTask(new AsyncTaskCallback<PkSettingConfigResult>() {
            @Override
            public void doAfterAscTaskSuccess(PkSettingConfigResult result) {
                if(pkConfigView != null) pkConfigView.onPkSettingLoaded(result);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if(pkConfigView != null) pkConfigView.onNetError(netResult);
            }
        }, age).executeTask();
    }

    /**
     * The same conditions map is sent with the request and handed back to the view with the result
     * on success.
     */
    @Override
    public void onPkParamsLoaded(HashMap<String, String> conditions) {
        // skip while a request of this kind is still running
        if(MapCommonTagFetchTask.loading)
            return;
        // Static, so one pending map request blocks this call on every presenter instance; the
        // flag is set before the task is created.
        MapCommonTagFetchTask.loading = true;
        new MapCommonTagFetchTask(conditions, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if(pkTagView != null) pkTagView.onPkTagMapLoaded(result, conditions);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if(pkTagView != null) pkTagView.onNetError(netResult);
            }
        }).executeTask();
    }

    /**
     * Loads the not-accept list for age into the not-accept view, with no gate against repeated
     * calls.
     */
    @Override
    public void onPkWarning(String age) {
        new PkNotAcceptListTask(age, new AsyncTaskCallback<PkNotAcceptListResult>() {
            @Override
            public void doAfterAscTaskSuccess(PkNotAcceptListResult result) {
                if(pkRelationView != null) pkRelationView.onPkNotAcceptLoaded(result);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if(pkRelationView != null) pkRelationView.onNetError(netResult);
            }
        }).executeTask();
    }

    /**
     * Searches PK anchors by age and passes the result to the search view.
     */
    @Override
    public void onPkFailed(String age) {
        new PkSearchAnchorTask(new AsyncTaskCallback<PkSearchAnchorResult>() {
            @Override
            public void doAfterAscTaskSuccess(PkSearchAnchorResult result) {
                if(pkSearchView != null) pkSearchView.onPkAnchorsLoaded(result);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if(pkSearchView != null) pkSearchView.onNetError(netResult);
            }
        }, age).executeTask();
    }

    /**
     * Both outcomes end only in a toast: success shows the result content and failure shows the
     * server message, each only when non-null and non-empty; no view is called.
     */
    @Override
    public void onPkInfoLoaded(String uid, String age, String sessionId) {
        new TripleCommonTagMoreFetchTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if (result != null && StringUtils2.isNotEmpty(result.getContent())) {
                    ToastUtils.showToast(result.getContent());
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (netResult != null && StringUtils2.isNotEmpty(netResult.getMessage())) {
                    ToastUtils.showToast(netResult.getMessage());
                }

            }
        }, uid, age, sessionId).executeTask();
    }

    /**
     * Sends the three values; neither the result nor an error is passed to a view or a toast.
     */
    @Override
    public void onPkResultShown(String uid, String age, String sessionId) {
        new CommonTagByThreeParamsTask(uid, age, sessionId, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {

            }


            @Override
            public void doAfterAscTaskError(NetResult netResult) {

            }
        }).executeTask();
    }

    /**
     * Four-value form of onPkInfoLoaded, with the same toast-only handling of content on success
     * and message on failure.
     */
    @Override
    public void onPkRequestSent(String uid, String age, String sessionId, String optType) {
        new QuadCommonTagFetchTask(uid, age, sessionId, optType, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if (result != null && StringUtils2.isNotEmpty(result.getContent())) {
                    ToastUtils.showToast(result.getContent());
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (netResult != null && StringUtils2.isNotEmpty(netResult.getMessage())) {
                    ToastUtils.showToast(netResult.getMessage());
                }
            }
        }).executeTask();
    }
}
