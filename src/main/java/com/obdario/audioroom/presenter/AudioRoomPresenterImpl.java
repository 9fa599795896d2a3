/*
 * Sends audio-room network requests and routes each outcome to one of six view callbacks. Each
 * constructor stores a single view and registers this presenter with it, so the other five fields
 * stay null and every result handler checks its field before calling it. Requests run as
 * asynchronous tasks whose success and error handlers call back into the stored view, and clear()
 * drops all views so responses that arrive afterwards go nowhere. Some requests are gated by
 * static flags on their task classes, so a second call is ignored while the flag is set.
 */
package com.obdario.audioroom.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.audioroom.model.result.AudioRoomCreateResultBean;
import com.obdario.audioroom.model.result.AudioRoomExpressionListResult;
import com.obdario.audioroom.model.result.AudioRoomSettingResult;
import com.obdario.audioroom.model.result.LiveAudioRoomListResult;
import com.obdario.audioroom.model.result.LiveAudioRoomOnlineResult;
import com.obdario.audioroom.model.result.LiveAudioRoomRankResult;
import com.obdario.audioroom.model.result.LiveRoomBgListResult;
import com.obdario.audioroom.task.AudioRoomCreateTask;
import com.obdario.audioroom.task.AudioRoomExpressionListTask;
import com.obdario.audioroom.task.AudioRoomSettingTask;
import com.obdario.audioroom.task.LiveAudioRoomListTask;
import com.obdario.audioroom.task.LiveAudioRoomOnlineFetchTask;
import com.obdario.audioroom.task.LiveAudioRoomRankTask;
import com.obdario.audioroom.task.LiveRoomBgListTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.entity.AddFollowBean;

public class AudioRoomPresenterImpl implements AudioRoomCallback {

    /**
     * Only the field that matches the constructor used is non-null, and clear() sets it back to
     * null; handlers read these fields when a response arrives, not when the request is sent.
     */
    private AudioRoomCreateCallback roomView;
    private LiveAudioRoomListCallback settingView;
    private AddFollowCallback followView;
    private AudioRoomSettingCallback expressionView;
    private LiveAudioRoomOnlineCallback onlineView;
    private LiveAudioRoomRankCallback rankView;



    /**
     * Binds a room-creation view; only onRoomInfoLoaded reports to it.
     */
    public AudioRoomPresenterImpl( AudioRoomCreateCallback roomView) {
        this.roomView = roomView;
        this.roomView.setPresenter(this);
    }

    /**
     * Binds a room-list view; only onRoomActionResult reports to it.
     */
    public AudioRoomPresenterImpl(LiveAudioRoomListCallback settingView) {
        this.settingView = settingView;
        this.settingView.setPresenter(this);
    }

    /**
     * Binds a follow view; only onRoomError reports to it.
     */
    public AudioRoomPresenterImpl(AddFollowCallback followView) {
        this.followView = followView;
        this.followView.setPresenter(this);
    }

    /**
     * Binds the view that serves three requests: showToast, onRequestFailed and onRoomJoinFailed.
     */
    public AudioRoomPresenterImpl(AudioRoomSettingCallback expressionView) {
        this.expressionView = expressionView;
        this.expressionView.setPresenter(this);
    }

    /**
     * Binds an online-data view; only onRoomClosed reports to it.
     */
    public AudioRoomPresenterImpl(LiveAudioRoomOnlineCallback onlineView) {
        this.onlineView = onlineView;
        this.onlineView.setPresenter(this);
    }

    /**
     * Binds a rank view; only onRoomJoined reports to it.
     */
    public AudioRoomPresenterImpl(LiveAudioRoomRankCallback rankView) {
        this.rankView = rankView;
        this.rankView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * Nulls every view so handlers of tasks still in flight find null and skip the view call; the
     * tasks themselves keep running.
     */
    @Override
    public void clear() {
        roomView = null;
        settingView = null;
        followView = null;
        expressionView = null;
        onlineView = null;
        rankView = null;
    }

    /**
     * Loads room settings for audioId and passes them to onRoomSettingLoaded, or the failure to
     * onNetError.
     */
    @Override
    public void showToast(String audioId) {
        // skip while a request of this kind is still running
        if(AudioRoomSettingTask.inProgress)
            return;
        // Set before the task is built, and static, so the gate applies to every presenter
        // instance, not just this one; a call made while it is true sends nothing.
        AudioRoomSettingTask.inProgress = true;
        new AudioRoomSettingTask(audioId, new AsyncTaskCallback<AudioRoomSettingResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomSettingResult result) {
                if(expressionView != null) expressionView.onRoomSettingLoaded(result);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if(expressionView != null) expressionView.onNetError(netResult);
            }
        }).executeTask();
    }

    /**
     * Fetches the expression list for audioId behind the task class's static running flag, using
     * the same gate pattern as showToast, and reports to the same view.
     */
    @Override
    public void onRequestFailed(String audioId) {
        if(AudioRoomExpressionListTask.running)
            return;
        AudioRoomExpressionListTask.running = true;
        new AudioRoomExpressionListTask(audioId, new AsyncTaskCallback<AudioRoomExpressionListResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomExpressionListResult result) {
                if(expressionView != null) expressionView.onExpressionListLoaded(result);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if(expressionView != null) expressionView.onNetError(netResult);
            }
        }).executeTask();
    }

    /**
     * No in-progress gate here, so each call sends its own request and each response reaches
     * onlineView separately.
     */
    @Override
    public void onRoomClosed(String audioId) {
        new LiveAudioRoomOnlineFetchTask(audioId, new AsyncTaskCallback<LiveAudioRoomOnlineResult>() {
            @Override
            public void doAfterAscTaskSuccess(LiveAudioRoomOnlineResult result) {
                if(onlineView != null) onlineView.onRoomOnlineLoaded(result);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if(onlineView != null) onlineView.onNetError(netResult);

            }
        }).executeTask();
    }

    /**
     * Creates a room from the five values, gated by AudioRoomCreateTask's static running flag;
     * imagePath is also captured by the success handler and passed back alongside the result.
     */
    @Override
    public void onRoomInfoLoaded(String roomSubject, String announce, String imageUrl, String imagePath, String audioType) {
        if(AudioRoomCreateTask.running)
            return;
        AudioRoomCreateTask.running = true;
        new AudioRoomCreateTask(new AsyncTaskCallback<AudioRoomCreateResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomCreateResultBean result) {
                if(roomView != null) roomView.onRoomCreateSuccess(result, imagePath);
            }

            // An error whose payload is still a creation result bean goes to onRoomCreateResponse
            // so the view gets the server's reply; any other payload is reported as a plain
            // network error.
            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if(roomView != null) {
                    if(netResult.getData() instanceof AudioRoomCreateResultBean) {
                        roomView.onRoomCreateResponse((AudioRoomCreateResultBean) netResult.getData());
                    } else {
                        roomView.onNetError(netResult);
                    }
                }
            }
        }, roomSubject, announce, imageUrl, imagePath, audioType).executeTask();
    }

    /**
     * Loads the room background list for audioId behind LiveRoomBgListTask's static inProgress
     * flag and reports to the same view as the settings and expression requests.
     */
    @Override
    public void onRoomJoinFailed(String audioId) {
        if(LiveRoomBgListTask.inProgress)
            return;
        LiveRoomBgListTask.inProgress = true;
        new LiveRoomBgListTask(audioId, new AsyncTaskCallback<LiveRoomBgListResult>() {
            @Override
            public void doAfterAscTaskSuccess(LiveRoomBgListResult result) {
                if(expressionView != null) expressionView.onRoomBgListLoaded(result);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if(expressionView != null) expressionView.onNetError(netResult);
            }
        }).executeTask();
    }

    /**
     * Sends blocker, action as a string, a fixed "20" and audioId; the original int action is
     * echoed to onRoomListLoaded, e.g. action 2 is sent as "2" and the view receives 2.
     */
    @Override
    public void onRoomActionResult(String blocker, int action, String audioId) {
        new LiveAudioRoomListTask(blocker, String.valueOf(action), "20", audioId, new AsyncTaskCallback<LiveAudioRoomListResult>() {
            @Override
            public void doAfterAscTaskSuccess(LiveAudioRoomListResult result) {
                if(settingView != null) settingView.onRoomListLoaded(result, action);
            }

            // On failure the view is told of the error first and then onRoomListEmpty is called,
            // in that order.
            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if(settingView != null) {
                    settingView.onNetError(netResult);
                    settingView.onRoomListEmpty();
                }
            }
        }).executeTask();
    }

    /**
     * Requests a rank list from age, hall and createTime with no gate and passes the result to
     * rankView.
     */
    @Override
    public void onRoomJoined(String age, String hall, String createTime) {
        new LiveAudioRoomRankTask(age, hall, createTime, new AsyncTaskCallback<LiveAudioRoomRankResult>() {
            @Override
            public void doAfterAscTaskSuccess(LiveAudioRoomRankResult result) {
                if(rankView != null) rankView.onRankListLoaded(result);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if(rankView != null) rankView.onNetError(netResult);
            }
        }).executeTask();
    }

    /**
     * Adds a follow by passing age to executeTask; the result is forwarded only when it is an
     * AddFollowBean, so any other bean, null included, is dropped, and this callback type has no
     * separate error path.
     */
    @Override
    public void onRoomError(String age) {
        new AddFollowAsyncTask(new AscTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean baseBean) {
                if(baseBean instanceof AddFollowBean) {
                    if(followView != null) followView.onFollowResult((AddFollowBean) baseBean);
                }
            }
        }).executeTask( age);
    }
}
