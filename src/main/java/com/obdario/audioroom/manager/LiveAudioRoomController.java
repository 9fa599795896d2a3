package com.obdario.audioroom.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.audioroom.activity.LiveAudioRoomEndActivity;
import com.obdario.audioroom.callback.RoomFloatListener;
import com.obdario.audioroom.model.AudioRoomApplyListResult;
import com.obdario.audioroom.model.AudioRoomGuestAuctionCmdBean;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.AudioRoomListBean;
import com.obdario.audioroom.model.AudioRoomPkRoomInfo;
import com.obdario.audioroom.model.AudioRoomSaleEndCmdBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.result.AudioRoomCloseResult;
import com.obdario.audioroom.model.result.AudioRoomCreateResultBean;
import com.obdario.audioroom.model.result.AudioRoomGetUserResultBean;
import com.obdario.audioroom.model.result.AudioRoomJoinResultBean;
import com.obdario.audioroom.model.result.AudioRoomMicManagerResultBean;
import com.obdario.audioroom.model.result.AudioRoomWitnessPopupResult;
import com.obdario.audioroom.model.result.LiveAudioRoomListResult;
import com.obdario.audioroom.task.AudioRoomApplyListTask;
import com.obdario.audioroom.task.AudioRoomCloseTask;
import com.obdario.audioroom.task.AudioRoomGetUserTask;
import com.obdario.audioroom.task.AudioRoomMicManagerTask;
import com.obdario.audioroom.task.CommonTagByIdAltTask;
import com.obdario.audioroom.task.CommonTagFetchTask2;
import com.obdario.audioroom.task.CommonTagOneParamAltTask;
import com.obdario.audioroom.task.CommonTagWithUserTask;
import com.obdario.audioroom.view.LiveAudioRoomSaleView;
import com.obdario.audioroom.view.LiveAudioRoomView;
import com.obdario.audioroom.view.dialog.LiveAudioRoomAnchorInviteDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomMicUpdateDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.entity.LivePkSettingValueListBean;
import com.obdario.live.sdk.entity.RoomUser;
import com.obdario.live.sdk.entity.StatsCallback;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamMode;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.stream.CurrentStreamHolder;
import com.obdario.live.stream.LiveStreamController;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音房管理：进房、推拉流、定时刷新以及离开和关闭房间
 */
public class LiveAudioRoomController {

    /**
     * volatile lets every thread see the instance once it is published.
     */
    private static volatile LiveAudioRoomController instance;
    private AudioRoomGuestAuctionCmdBean guestAuctionCmd;
    private AudioRoomSaleEndCmdBean.WitnessPopupBean witnessPopup;
    private String witnessDesc;
    private String witnessTips;
    private AudioRoomWitnessPopupResult.ReturnGiftOpenBean returnGiftOpen;
    private String pkSettingText;
    private List<LivePkSettingValueListBean> pkSettingValues;
    public boolean isFloating;
    public boolean isPaused;
    public LiveAudioRoomMicUpdateDialog micUpdateDialog;
    private String roomId;
    private String roomToken;
    private String liveMode;
    LivePlayActivity livePlayActivity;
    private AudioRoomJoinResultBean.DataBean joinData;
    private AudioRoomInfoBean roomInfo;
    private long joinTimeMillis;
    private long leaveTimeMillis;
    public String lastRoomId;
    private LiveStreamController pkSession;
    private boolean micMuted;
    private AudioRoomCreateResultBean.InviteDialogBean inviteDialog;

    private int seatIndex = 0;
    private boolean guestId = false;
    private boolean hasGuests = false;
    private int guestCount = 0;
    private int pageIndex = 0;
    private String lastMessage = "";
    public boolean needRefresh = false;

    /**
     * Volume scores go to the sale view in audio-room type, otherwise to the standard room view.
     * Nothing happens with no activity or no view.
     */
    private StatsCallback streamVolumeListener = new StatsCallback() {
        @Override
        public void onStats(double score, String userId) {
            if (livePlayActivity != null) {
                if (isAudioRoomType()) {
                    LiveAudioRoomSaleView audioRoomView = livePlayActivity.getContentFragment().getAudioRoomSaleView();
                    if (audioRoomView != null) {
                        audioRoomView.onPkScoreChanged(false, userId, score);
                    }
                } else {
                    LiveAudioRoomView audioRoomView = livePlayActivity.getContentFragment().getAudioRoomView();
                    if (audioRoomView != null) {
                        audioRoomView.onPkScoreChanged(false, userId, score);
                    }
                }
            }
        }
    };
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    refreshRoomUsers();
                    break;
                case 2:
                    // The invite dialog is built only for the owner. Clearing inviteDialog after
                    // binding keeps it from showing twice. For a non-owner the data is kept.
                    if (inviteDialog != null && livePlayActivity != null) {
                        if (isRoomOwner()) {
                            LiveAudioRoomAnchorInviteDialog dialog = new LiveAudioRoomAnchorInviteDialog
                                    (livePlayActivity);
                            dialog.bindInviteData(inviteDialog);
                            inviteDialog = null;
                        }
                    }
                    break;
                case 3:
                    // Each check is skipped when no room is joined.
                    if (StringUtils2.isEmpty(roomId)) break;
                    new CommonTagFetchTask2(null, roomId).start();
                    break;
                case 4:
                    if (StringUtils2.isEmpty(roomId)) break;
                    new CommonTagOneParamAltTask(null, roomId).start();
                    break;
                case 5:
                    if (StringUtils2.isEmpty(roomId)) break;
                    new CommonTagByIdAltTask(null, roomId).start();
                    break;
            }
        }
    };
    private List<String> pendingUserIds = new ArrayList<>();
    private boolean giftOpen = false;
    private String addGiftMessage;

    private boolean closing = false;
    private AudioRoomCloseResult closeResult;
    private List<AudioRoomListBean> roomList = new ArrayList<>();
    private List<String> excludedRoomIds = new ArrayList<>();
    private boolean isFirstLoadDone = false;
    private boolean isDelayHistoryMessage = true;
    private boolean allowAnimation = true;
    private long lastActionTime = 0;


    private LiveAudioRoomController() {
        // The default of true is overridden only by a non-empty setting. "1" gives true and any
        // other value gives false.
        if (StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getAudio_room_delay_history_message())) {
            isDelayHistoryMessage = "1".equals(ApplicationBase.getAfterBean().getAudio_room_delay_history_message());
        }
    }

    /**
     * 进入语音房请求成功后拉流
     */
    private void joinStream(AudioRoomJoinResultBean.DataBean data, boolean isPlay) {
        if (StringUtils2.isEmpty(roomId)) return;
        // The server token is decrypted before it goes into the stream info.
        String token = DeviceUiUtils.decryptServerString(data.getRoom_token());
        ensureStreamController();
        RoomUser roomUser = new RoomUser(roomId, AppSession
                .getInstance().getUserId());
        StreamInfo.Builder builder = StreamInfo.builder();
        builder.setStreamId(roomId);
        builder.setStreamToken(token);
        StreamInfo streamInfo = builder.build();
        pkSession.attachView(roomUser, streamInfo, isPlay);
    }

    /**
     * 加载房主标签
     */
    private void loadOwnerTag() {
        if (joinData == null || StringUtils2.isEmpty(roomId)) return;
        CommonTagWithUserTask tagTask = new CommonTagWithUserTask(roomId, joinData
                .getAudio_room_owner(), new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
            }

            @Override
            public void doAfterAscTaskError(NetResult aE) {
                if (aE != null)
                    ToastUtils.show(aE.getMessage());
            }
        });
        tagTask.start();
    }

    /**
     * 房间列表为空时，用接口结果填充房间列表，并保证当前房间在列表中
     *
     * @param audio 是否语音房
     */
    private void insertRoomIntoList(LiveAudioRoomListResult result, String roomId, boolean audio) {
        // The list is filled only when it is empty, so an existing list is kept. The current room
        // is put first if absent, e.g. [A, B] for room C becomes [C, A, B]. This changes the
        // result's own list.
        if (!CollectionUtils.isEmpty(roomList)) return;
        if (result == null || result.getData() == null || !CollectionUtils.isNotEmpty(result.getData().getList()))
            return;
        //有没有插入房间列表
        boolean isInertRoom = false;
        for (AudioRoomListBean bean : result.getData().getList()) {
            if (roomId.equals(bean.getRoomid())) {
                isInertRoom = true;
                break;
            }
        }
        if (!isInertRoom) {
            AudioRoomListBean temp = new AudioRoomListBean();
            temp.setRoomid(roomId);
            // The room type is "1" for an audio room and "0" otherwise.
            temp.setRoom_type(audio ? "1" : "0");
            result.getData().getList().add(0, temp);
        }
        setRoomList(result.getData().getList());
    }

    /**
     * 房主主动关闭房间
     */
    final void closeOwnRoom(RoomFloatListener roomFloatListener) {
        // The closing flag blocks a second close request while one is in flight. The listener's
        // onClose is called on success, on error, and for non-owners, so callers always get it
        // exactly once per call.
        if (getInstance().isRoomOwner()) {
            if (getInstance().isClosing()) return;
            getInstance().setClosing(true);
            AudioRoomCloseTask endRoomTask = new AudioRoomCloseTask(new AsyncTaskCallback<AudioRoomCloseResult>() {
                @Override
                public void doAfterAscTaskSuccess(AudioRoomCloseResult result) {
                    //关闭直播间, 跳结束页
                    if (!DeviceHelper.isActivityFinished(livePlayActivity)) {
                        if (result != null && result.getData() != null) {
                            Intent endInput = new Intent(livePlayActivity, LiveAudioRoomEndActivity.class);
                            endInput.putExtra("audio_room_end_page_bean", result.getData());
                            livePlayActivity.startActivity(endInput);
                        }
                    }
                    if (roomFloatListener != null) {
                        roomFloatListener.onClose();
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult aE) {
                    if (roomFloatListener != null) {
                        roomFloatListener.onClose();
                    }
                }
            }, roomId, "playend");
            endRoomTask.start();
        } else {
            if (roomFloatListener != null) {
                roomFloatListener.onClose();
            }
        }
    }

    /**
     * 结束房间
     */
    private void endRoomFromActivity(Activity activity, String roomId) {
        closeRoom(activity, roomId, "playend", "");
    }

    /**
     * 根据自己是否在麦上决定推流或停止推流
     */
    private void applyRoomInfo(AudioRoomInfoBean infoBean) {
        if (infoBean == null) return;
        // When the user matches several seats, the last match sets mikeStatus. The order is
        // compere, intimate mic, auctioneer, mic list, then guest.
        int isOnLine = 0;
        String userId = AppSession.getInstance().getUserId();
        String mikeStatus = "0";
        if (infoBean.getCompere_userinfo() != null && StringUtils2.isNotEmpty(infoBean.getCompere_userinfo().getUserid())) {
            if (userId.equals(infoBean.getCompere_userinfo().getUserid())) {
                isOnLine = 1;
                mikeStatus = infoBean.getCompere_userinfo().getMike_status();
            }
        }
        if (infoBean.getIntimate_mike() != null && StringUtils2.isNotEmpty(infoBean.getIntimate_mike().getUserid())) {
            if (userId.equals(infoBean.getIntimate_mike().getUserid())) {
                isOnLine = 1;
                mikeStatus = infoBean.getIntimate_mike().getMike_status();
            }
        }
        if (infoBean.getAuctioneer_userinfo() != null && StringUtils2.isNotEmpty(infoBean.getAuctioneer_userinfo().getUserid())) {
            if (userId.equals(infoBean.getAuctioneer_userinfo().getUserid())) {
                isOnLine = 1;
                mikeStatus = infoBean.getAuctioneer_userinfo().getMike_status();
            }
        }
        if (CollectionUtils.isNotEmpty(infoBean.getMike_userlist())) {
            for (CommonAudioRoomUserBean user : infoBean.getMike_userlist()) {
                if (StringUtils2.isNotEmpty(user.getUserid())) {
                    if (userId.equals(user.getUserid())) {
                        isOnLine = 1;
                        mikeStatus = user.getMike_status();
                    }
                }
            }
        }
        //嘉宾
        if (isAudioRoomType() && infoBean.getGuest_info() != null) {
            if (infoBean.getGuest_info().getUserinfo() != null && StringUtils2.isNotEmpty(infoBean.getGuest_info()
                    .getUserinfo().getUserid())) {
                if (userId.equals(infoBean.getGuest_info().getUserinfo().getUserid())) {
                    isOnLine = 1;
                    mikeStatus = infoBean.getGuest_info().getUserinfo().getMike_status();
                }
            }
        }
        // The pull stream is ensured before deciding to publish, so stream setup comes before any
        // push or stop. refreshPkState runs whether or not the user is on a mic.
        ensureStreamJoined();
        if (isOnLine != 0) {
            startPublishing();
            if (pkSession != null) {
                // Only "1" turns the flag on. Any other value, including null, turns it off.
                if ("1".equals(mikeStatus)) {
                    pkSession.setFlashEnabled(true);
                } else {
                    pkSession.setFlashEnabled(false);
                }
            }
        } else {
            stopPublishing();
        }
        refreshPkState();
    }

    /**
     * 加载房间信息
     */
    private void applyJoinInfo(boolean startCheckTimers) {
        if (joinData != null) {
            // Only "0" turns the end animation off. Any other value, including null, keeps it on.
            if ("0".equals(joinData.getOptimize_end_animation())) {//不需要动画
                allowAnimation = false;
            } else {
                allowAnimation = true;
            }
        }
        if (livePlayActivity != null && livePlayActivity.getContentFragment() != null && joinData != null) {
            ContentFragment contentFragment = livePlayActivity.getContentFragment();
            contentFragment.applyJoinResult(joinData);
            contentFragment.setLiveWarnList(joinData.getWarning_tips());
            contentFragment.setProhibitList(joinData.getProhibit_tips());
            if (hasAdminRole()) {
                loadMicApplyCount();
            }
            if (isRoomOwner() && livePlayActivity.isSaleMode) {
                loadApplyCount();
            }
        }
        if (livePlayActivity != null && joinData != null) {
            if (StringUtils2.isNotEmpty(joinData.getRoom_bg())) {
                String bgName = StringUtil2.getFileName(joinData.getRoom_bg());
                // Backgrounds are cached in ROOM_BG_DIR under the URL's file name. A local file is
                // used if it exists, otherwise it is downloaded. The last argument is false for
                // the image and true for the mp4.
                File bgFile = new File(AppStorage.ROOM_BG_DIR + bgName);
                if (bgFile.exists()) {
                    if (livePlayActivity != null)
                        livePlayActivity.updateAudioRoomBg(bgFile.getPath(), joinData.getIs_custom_room_bg(), false);
                } else {
                    downloadRoomBackground(joinData.getRoom_bg(), roomId, joinData.getIs_custom_room_bg(), false);
                }
            }
            if (StringUtils2.isNotEmpty(joinData.getRoom_bg_mp4())) {
                String bgMp4Name = StringUtil2.getFileName(joinData.getRoom_bg_mp4());
                File bgFile = new File(AppStorage.ROOM_BG_DIR + bgMp4Name);
                if (bgFile.exists()) {
                    if (livePlayActivity != null)
                        livePlayActivity.updateAudioRoomBg(bgFile.getPath(), joinData.getIs_custom_room_bg(), true);
                } else {
                    downloadRoomBackground(joinData.getRoom_bg_mp4(), roomId, joinData.getIs_custom_room_bg(), true);
                }
            }
        }
        if (startCheckTimers && joinData != null) {
            // Intervals come in seconds, e.g. "10" gives 10000 ms. An unparsable or non-positive
            // value becomes 0, which cancels timer 3. Timer 3 is removed before re-posting so only
            // one is pending.
            int checkMicLooperInterval = StringUtil2.parseInt(joinData.getCheck_mike_time(), 0);
            if (checkMicLooperInterval > 0) {
                if (messageHandler.hasMessages(3)) {
                    messageHandler.removeMessages(3);
                }
                messageHandler.sendEmptyMessageDelayed(3, checkMicLooperInterval * 1000);
            } else {
                if (messageHandler.hasMessages(3)) {
                    messageHandler.removeMessages(3);
                }
            }
            int guestCheckInterval = StringUtil2.parseInt(joinData.getCheck_guest_apply_time(), 0);
            if (guestCheckInterval > 0) {
                messageHandler.sendEmptyMessageDelayed(4, guestCheckInterval * 1000);
            }
            int bidderCheckInterval = StringUtil2.parseInt(joinData.getCheck_bidder_auction_time(), 0);
            if (bidderCheckInterval > 0) {
                messageHandler.sendEmptyMessageDelayed(5, bidderCheckInterval * 1000);
            }
        }
        updateToolbarRedDot();
    }

    private void ensureStreamController() {
        // The controller is created lazily, only once. An empty liveMode defaults to "3" and is
        // written back, so later reads agree with the mode used. The new controller is registered
        // with CurrentStreamHolder.
        if (pkSession != null) return;
        String publishMode = liveMode;
        if (StringUtils2.isEmpty(publishMode)) {
            liveMode = "3";
            publishMode = "3";
        }
        pkSession = new LiveStreamController(ApplicationBase.instance.getApplicationContext(),
                publishMode, false, false);
        pkSession.setRenderer(streamVolumeListener);
        pkSession.startPush(ApplicationBase.getLiveConfig(), false);
        CurrentStreamHolder.setCurrent(pkSession);
    }


    /**
     * 离开房间
     */
    final void leaveRoom(String roomId, ResultCallback leaveCallback) {
        // Only non-owners send the leave request here. Owners go straight to local teardown.
        if (!isRoomOwner()) {
            AudioRoomCloseTask task = new AudioRoomCloseTask(null, roomId);
            task.start();//离开房间
        }
        // Closing is flagged before teardown. roomId is cleared only after exitRoom, so exitRoom
        // still sees the old id. Once roomId is empty, handler cases 3–5 and refreshRoomUsers
        // return early, so leftover messages do nothing.
        getInstance().setClosing(true);
        FloatingAudioRoomManager.getInstance().hideFloatingView();
        getInstance().clearRoomList();
        exitRoom();
        this.roomId = "";
        if (leaveCallback != null) {
            leaveCallback.callback(1, "");
        }
    }

    /**
     * 根据PK数据更新右侧房间
     */
    private void refreshPkState() {
        // lastMessage is compared with the right room id. When it is empty and a right room
        // exists, an invite is sent. When it differs from the right room, an invite is sent. When
        // it matches, nothing happens. When there is no right room, the right side is reset.
        // Outside mode one, any non-empty lastMessage triggers a reset.
        if (isRoomModeOne()) {
            if (StringUtils2.isNotEmpty(lastMessage)) {
                if (hasRightRoom()) {
                    AudioRoomPkRoomInfo roomInfo = this.roomInfo.getPk_data().getRight_room();
                    if (roomInfo != null) {//有
                        if (lastMessage.equals(roomInfo.getRoomid())) {
                        } else {
                            sendRightRoomInvite();
                        }
                    }
                } else {//关闭
                    resetRightRoom();
                }
            } else {
                if (hasRightRoom()) {
                    AudioRoomPkRoomInfo roomInfo = this.roomInfo.getPk_data().getRight_room();
                    if (roomInfo != null) {//有
                        sendRightRoomInvite();
                    }
                }
            }
        } else {
            if (StringUtils2.isNotEmpty(lastMessage)) {
                resetRightRoom();
            }
        }
    }

    /**
     * 查看申请上麦的人数
     */
    private void loadMicApplyCount() {
        if (StringUtils2.isEmpty(roomId)) return;
        AudioRoomMicManagerTask task = new AudioRoomMicManagerTask(new AsyncTaskCallback<AudioRoomMicManagerResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomMicManagerResultBean result) {
                if (result != null && result.getData() != null && result.getData().getApplymic() != null) {
                    List<CommonAudioRoomUserBean> micList = result.getData().getApplymic().getUserlist();
                    if (CollectionUtils.isNotEmpty(micList)) {
                        // The value passed is the count of mic applicants, or 0 when the list is
                        // empty or missing.
                        setRoomLevel(micList.size());
                    } else {
                        setRoomLevel(0);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult aE) {
            }
        }, roomId);
        task.start();
    }

    /**
     * 加入RTC
     */
    private void startRtcStream(AudioRoomJoinResultBean.DataBean data) {
        if (StringUtils2.isEmpty(roomId)) return;
        roomToken = data.getRoom_token();
        // The stored roomToken ends up holding the decrypted value, not the server's raw string.
        roomToken = DeviceUiUtils.decryptServerString(roomToken);
        ensureStreamController();
        RoomUser roomUser = new RoomUser(roomId, AppSession
                .getInstance().getUserId());
        pkSession.setRecordListener(roomUser);
        // This session is configured for RTC mode.
        StreamMode streamMode = StreamMode.getMode(StreamMode.RTC.getValue());
        StreamInfo.Builder builder = StreamInfo.builder();
        builder.setStreamId(roomId);
        builder.setStreamToken(roomToken);
        builder.setStreamMode(streamMode);
        StreamInfo streamInfo = builder.build();
        pkSession.setSessionTag(streamInfo, null);
    }

    /**
     * 查看申请列表人数
     */
    private void loadApplyCount() {
        if (StringUtils2.isEmpty(roomId)) return;
        AudioRoomApplyListTask task = new AudioRoomApplyListTask(roomId, new AsyncTaskCallback<AudioRoomApplyListResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomApplyListResult result) {
                if (result != null && result.getData() != null) {
                    if (CollectionUtils.isNotEmpty(result.getData().getUserlist())) {
                        // The value passed is the applicant count, or 0 for an empty list. A
                        // missing result or missing data leaves the count unchanged.
                        setGuestCount(result.getData().getUserlist().size());
                    } else {
                        setGuestCount(0);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult aE) {
                ToastUtils.show(aE.getMessage());
            }
        });
        task.start();
    }

    /**
     * 推流
     */
    private void startPublishing() {
        // A pageIndex of 1 marks publishing as already started. It is set only after
        // resumeSession, so repeated calls do not restart the push.
        if (pageIndex == 1) return;
        if (StringUtils2.isEmpty(roomId)) return;
        ensureStreamController();
        pkSession.setMirror(false);
        String userId = AppSession.getInstance().getUserId();
        pkSession.setRecordListener(new RoomUser(roomId, userId));
        StreamInfo.Builder builder = StreamInfo.builder();
        // The push stream id joins room and user, e.g. room "123" and user "456" give "123-456".
        builder.setStreamId(roomId + "-" + userId);
        pkSession.resumeSession(builder.build());
        pageIndex = 1;
    }

    private void ensureStreamJoined() {
        if (StringUtils2.isEmpty(roomId)) return;
        ensureStreamController();
        // The stream is joined only when not already streaming and the network is connected.
        // isRoomModeOne() decides the isPlay argument.
        if (!pkSession.isStreaming() && NetworkUtils.isConnected()) {
            joinStream(joinData, isRoomModeOne());
        }
    }

    /**
     * 是否开启后台服务
     */
    private boolean isServiceEnabled() {
        // The service is on unless the stored value is exactly "0". A missing value defaults to
        // "1".
        return !"0".equals(PreferenceManager2.getInstance().getString("common_audio_room_enable_service", "1"));
    }

    /**
     * 刷新房间用户，每6秒刷新一次
     */
    private void refreshRoomUsers() {
        if (StringUtils2.isEmpty(roomId)) return;
        // With no activity attached, the request is sent in "float" mode. Otherwise the mode is an
        // empty string.
        String audioRoomMode = livePlayActivity == null ? "float" : "";
        lastActionTime = System.currentTimeMillis();
        AudioRoomGetUserTask task = new AudioRoomGetUserTask(new AsyncTaskCallback<AudioRoomGetUserResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomGetUserResultBean result) {
                // A status of "2" means the room has ended, so the room is closed with no
                // activity. This branch does not reschedule message 1, so polling stops once the
                // room has ended.
                if (result.getData() != null && "2".equals(result.getData().getStatus())) {
                    endRoomFromActivity(null, roomId);
                } else {
                    setRoomInfo(result.getData());
                    if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
                        livePlayActivity.getContentFragment().setAudioRoomInfo(result.getData());
                        livePlayActivity.getContentFragment().refreshAudioRoomView(false);
                    }
                    // This runs after the new info is stored and handed to the fragment, so
                    // publishing decisions use the latest seat data.
                    applyRoomInfo(result.getData());
                    if (livePlayActivity != null) {
                        livePlayActivity.stopSession();
                    }
                    if (isServiceEnabled()) {
                        startRoomService();
                    }
                    if (messageHandler != null) {
                        // Pending message 1 is removed before posting again, so only one refresh
                        // is ever queued. This holds even when refreshRoomUsers is also started
                        // from elsewhere. The delay is 6000 ms, matching the six-second cycle.
                        messageHandler.removeMessages(1);
                        messageHandler.sendEmptyMessageDelayed(1, 6000);
                    }
                    // The flag lets requestRoomDetail run on the first successful poll that passes
                    // isMicEnabledForLoad. Later polls skip it while the flag stays true.
                    if (!isFirstLoadDone && isMicEnabledForLoad()) {
                        if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
                            livePlayActivity.getContentFragment().requestRoomDetail();
                        }
                        isFirstLoadDone = true;
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult aE) {
                // A failed request still reschedules the next poll, so a network error does not
                // stop the refresh loop.
                if (messageHandler != null) {
                    messageHandler.removeMessages(1);
                    messageHandler.sendEmptyMessageDelayed(1, 6000);
                }
                if (livePlayActivity != null) {
                    livePlayActivity.resumeSession();
                }
            }
        }, roomId, audioRoomMode);
        task.start();
    }


}
