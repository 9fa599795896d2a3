package com.obdario.audioroom.manager;

import android.content.Context;
import android.content.Intent;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.audioroom.activity.LiveAudioRoomEndActivity;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.AudioRoomListBean;
import com.obdario.audioroom.model.AudioRoomSaleEndCmdBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.LiveAudioRoomEndPKBean;
import com.obdario.audioroom.model.result.AudioRoomCloseResult;
import com.obdario.audioroom.model.result.AudioRoomCreateResultBean;
import com.obdario.audioroom.model.result.AudioRoomJoinResultBean;
import com.obdario.audioroom.task.AudioRoomCloseTask;
import com.obdario.audioroom.task.AudioRoomJoinTask;
import com.obdario.audioroom.task.CommonTagFlagTask;
import com.obdario.audioroom.task.CommonTagLookupTask;
import com.obdario.audioroom.task.CommonTagPairTask3;
import com.obdario.audioroom.view.LiveAudioRoomView;
import com.obdario.audioroom.view.dialog.LiveAudioRoomMicUpdateDialog;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.game.asynctask.CommonTagPairTask;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.yxplayer.YxPlayerHelper;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of the audio room the user is in: its id, join and room data, the player mode,
 * mic guest count, pending user ids and the hosting activity. Callbacks compare against roomId to
 * drop results for a room that is no longer current.
 */
public class LiveAudioRoomController {

    private AudioRoomInfoBean roomInfo;
    private String roomId;
    private AudioRoomJoinResultBean.DataBean joinData;
    private boolean hasGuests = false;
    private AudioRoomCreateResultBean.InviteDialogBean inviteDialog;
    private int guestCount = 0;
    private String liveMode;
    private List<String> pendingUserIds = new ArrayList<>();
    private int pageIndex = 0;
    private String lastMessage = "";
    LivePlayActivity livePlayActivity;
    private boolean closing = false;
    public boolean isMicOpen;
    private String lastRoomTip;
    private List<AudioRoomListBean> roomList = new ArrayList<>();
    /** in-memory exclusion list */
    private List<String> excludedRoomIds = new ArrayList<>();
    private boolean isFirstLoadDone = false;

    /**
     * Sends the random-PK broadcast first, then leaves sale mode.
     */
    public void resetRoomState() {
        Intent intent = new Intent(BroadcastActions.liveAudioRoomRandomPk);
        ApplicationBase.instance.sendBroadcast(intent);
        inSaleMode = false;
    }

    public boolean hasPkData() {
        if (roomInfo == null) {
            return false;
        }
        return roomInfo.getPk_data() != null;
    }

    /**
     * Replaces the whole list with this one id.
     */
    public void setPendingUserId(String id) {
        pendingUserIds.clear();
        pendingUserIds.add(id);
    }

    /**
     * Keeps the count from going below zero, so extra decrements are harmless. hasGuests always
     * matches count > 0. Only the owner or auctioneer pushes mic status 1 after a change.
     */
    public void adjustMicCounter(boolean increment) {
        boolean hasGuestsAfterChange;
        if (increment) {
            guestCount++;
        } else {
            guestCount--;
            if (guestCount < 0) {
                guestCount = 0;
            }
        }
        hasGuestsAfterChange = guestCount > 0;
        hasGuests = hasGuestsAfterChange;
        if (isRoomOwner() || isAuctioneer()) {
            updateMikeStatus(1);
        }
    }

    public void endRoom(final Context context, final String roomId) {
        AudioRoomCloseTask task = new AudioRoomCloseTask(new AsyncTaskCallback<AudioRoomCloseResult>() {
            @Override public void doAfterAscTaskSuccess(AudioRoomCloseResult result) {
                // The result may arrive after the screen is gone, and then nothing is started.
                if (DeviceHelper.isContextDestroyed(context)) {
                    return;
                }
                if (result != null && result.getData() != null) {
                    // The current room, which may differ from the roomId argument, is left before
                    // the end page opens.
                    if (StringUtils2.isNotEmpty(LiveAudioRoomController.this.roomId)) {
                        leaveRoom(LiveAudioRoomController.this.roomId, null);
                    }
                    Intent intent = new Intent(context, LiveAudioRoomEndActivity.class);
                    intent.putExtra("audio_room_end_page_bean", result.getData());
                    context.startActivity(intent);
                }
            }

            @Override public void doAfterAscTaskError(NetResult netResult) {

            }
        }, roomId, "playend");
        task.execute(new Void[0]);
    }

    public boolean isAudioRoomType() {
        if (joinData == null) {
            return false;
        }
        return "1".equals(joinData.getRoom_type());
    }

    /**
     * Replaces the list with a copy of ids. A null list is not accepted here.
     */
    public void setPendingUserIds(List<String> ids) {
        pendingUserIds.clear();
        pendingUserIds.addAll(ids);
    }

    public void fetchCommonTag(final String userId) {
        // only one request of this kind may run at a time
        if (CommonTagFlagTask.running) {
            return;
        }
        // The flag is set before execute, so a second call made before the task starts is also
        // turned away.
        CommonTagFlagTask.running = true;
        CommonTagFlagTask task = new CommonTagFlagTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override public void doAfterAscTaskSuccess(CommonTagBean bean) {
                ToastUtils.showToast(bean.getContent());
                EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_002"));
            }

            @Override public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }, userId);
        task.execute(new Void[0]);
    }

    public void joinRoom(final LivePlayActivity activity, final String roomId, final String source) {
        // True when there is no current room or the target differs from it. A rejoin of the same
        // room is sent with the "resume" flag instead of an empty one.
        final boolean isNewRoom = !(StringUtils2.isNotEmpty(this.roomId) && this.roomId.equals(roomId));
        AudioRoomJoinTask task = new AudioRoomJoinTask(new AsyncTaskCallback<AudioRoomJoinResultBean>() {
            @Override public void doAfterAscTaskSuccess(AudioRoomJoinResultBean result) {
                if (result == null || result.getData() == null) {
                    return;
                }
                // Cleared on every non-null response, whatever the status, before any branch runs.
                isFirstLoadDone = false;

                // Status "2": roomId is stored first so that endRoomFromActivity works on the room
                // that was asked for.
                if ("2".equals(result.getData().getStatus())) {
                    LiveAudioRoomController.this.roomId = roomId;
                    endRoomFromActivity(activity, roomId);
                } else if ("3".equals(result.getData().getStatus())) {
                    excludedRoomIds.add(roomId);
                    if (activity != null) {
                        activity.finish();
                    }
                    ToastUtils.showToast(result.getContent());
                } else {
                    ToastUtils.showToast(result.getData().getShow_toast());
                    // The gift counter is reset once per calendar day per user. The stored date is
                    // compared as a "yyyy-MM-dd" string, so any other stored value also triggers
                    // the reset.
                    String dialogDate = PreferenceManager2.getInstance().getString("audio_SP_AUDIO_ROOM_DIALOG_DATE_" + AppSession.getInstance().getUserId(), "");
                    String currentDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
                    if (!currentDate.equals(dialogDate)) {
                        PreferenceManager2.getInstance().putInt("audio_SP_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), 0);
                        PreferenceManager2.getInstance().putString("audio_SP_AUDIO_ROOM_DIALOG_DATE_" + AppSession.getInstance().getUserId(), currentDate);
                    }
                    if (CollectionUtils.isNotEmpty(result.getData().getConsume_tips())) {
                        if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
                            livePlayActivity.getContentFragment().setConsumeTips(result.getData().getConsume_tips());
                        }
                        PreferenceManager2.getInstance().putString("audio_SP_MORE_LIVE_GIFT_COUNT_LIMIT_" + AppSession.getInstance().getUserId(), result.getData().getConsume_tips().getTips_times());
                        PreferenceManager2.getInstance().putString("audio_SP_AUDIO_ROOM_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(), result.getData().getConsume_tips().getStatus());
                    } else {
                        // With no consume tips, both limit values are written as "0", so values
                        // from an earlier room do not carry over.
                        PreferenceManager2.getInstance().putString("audio_SP_MORE_LIVE_GIFT_COUNT_LIMIT_" + AppSession.getInstance().getUserId(), "0");
                        PreferenceManager2.getInstance().putString("audio_SP_AUDIO_ROOM_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(), "0");
                    }

                    // the current room may have changed while the request was running
                    boolean roomChanged = !StringUtils2.isNotEmpty(LiveAudioRoomController.this.roomId)
                            || !LiveAudioRoomController.this.roomId.equals(roomId);
                    if (roomChanged) {
                        // The old room is exited before joinData, the activity and roomId are
                        // overwritten. Reversing this order would make exitRoom act on the new
                        // room.
                        exitRoom();
                        joinData = result.getData();
                        livePlayActivity = activity;
                        LiveAudioRoomController.this.roomId = roomId;
                        // Live model "1", "3" or empty all map to player mode "3". Any other value
                        // goes through YxPlayerHelper.
                        if ("1".equals(joinData.getLive_model()) || "3".equals(joinData.getLive_model()) || StringUtils2.isEmpty(joinData.getLive_model())) {
                            liveMode = "3";
                        } else {
                            liveMode = YxPlayerHelper.normalizePlayerType(joinData.getLive_model());
                        }
                        // The stream starts only when the room changed. A rejoin of the same room
                        // keeps the running stream and only refreshes users and join info.
                        startRtcStream(result.getData());
                        refreshRoomUsers();
                        applyJoinInfo(roomChanged);

                        // The SIP message goes out only for a non-empty room id and only when
                        // Yunxin is enabled.
                        if (StringUtils2.isNotEmpty(roomId) && RensaVioIMManager.getInstance().checkYunxinEnabled()) {
                            RensaVioIMManager.getInstance().sendSipMessage(roomId);
                        }
                    } else {
                        livePlayActivity = activity;
                        LiveAudioRoomController.this.roomId = roomId;
                        joinData = result.getData();
                        if ("1".equals(joinData.getLive_model()) || "3".equals(joinData.getLive_model()) || StringUtils2.isEmpty(joinData.getLive_model())) {
                            liveMode = "3";
                        } else {
                            liveMode = YxPlayerHelper.normalizePlayerType(joinData.getLive_model());
                        }
                        refreshRoomUsers();
                        applyJoinInfo(roomChanged);
                    }
                }
            }

            @Override public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }, roomId, isNewRoom ? "" : "resume", source);
        task.execute(new Void[0]);
    }

    public void showInviteDialog(AudioRoomCreateResultBean.InviteDialogBean dialog) {
        inviteDialog = dialog;
        if (dialog != null) {
            // The delay is in seconds. A value of "3" posts message 2 after 3000 ms.
            int delay = StringUtil2.parseIntOrZero(dialog.getDelay());
            messageHandler.sendEmptyMessageDelayed(2, delay * 1000);
        } else if (messageHandler.hasMessages(2)) {
            messageHandler.removeMessages(2);
        }
    }

    public void sendPublicMessage(String message) {
        if (DeviceHelper.isContextDestroyed(livePlayActivity)) {
            return;
        }
        if (StringUtils2.isEmpty(getRoomId())) {
            return;
        }
        // Only one public message request may run at a time. Extra calls are dropped, not queued.
        if (CommonTagPairTask3.running) {
            return;
        }
        CommonTagPairTask3.running = true;
        CommonTagPairTask3 task = new CommonTagPairTask3(getRoomId(), message, new AsyncTaskCallback<CommonTagBean>() {
            @Override public void doAfterAscTaskSuccess(CommonTagBean bean) {
                if (bean != null) {
                    ToastUtils.showToast(bean.getContent());
                }
            }

            @Override public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        });
        task.execute(new Void[0]);
    }

    public void sendChatMessage(String message) {
        if (StringUtils2.isNotEmpty(message)) {
            if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
                livePlayActivity.getContentFragment().sendCommMessage(message, 15, "", 0L);
            }
        }
    }

    public LiveAudioRoomMicUpdateDialog micUpdateDialog;

    public void setMicUpdateDialog(LiveAudioRoomMicUpdateDialog dialog) {
        this.micUpdateDialog = dialog;
    }

    public void updateUserPosition(CommonAudioRoomUserBean user) {
        if (user == null) {
            return;
        }
        if (StringUtils2.isEmpty(user.getPosition())) {
            return;
        }
        if (roomInfo == null) {
            return;
        }
        if (StringUtils2.isEmpty(roomId) || StringUtils2.isEmpty(user.getRoomid())) {
            return;
        }
        if (!user.getRoomid().equals(roomId)) {
            return;
        }
        // Only position names change here. The compere is checked first, and only when it does not
        // match are the mic list and the intimate slot searched.
        boolean changed = false;
        if (isSamePosition(user, roomInfo.getCompere_userinfo())) {
            changed = true;
            roomInfo.getCompere_userinfo().setPosition_name(user.getPosition_name());
        } else {
            if (CollectionUtils.isNotEmpty(roomInfo.getMike_userlist())) {
                // Only the first mic entry at the same position is updated.
                for (CommonAudioRoomUserBean existing : roomInfo.getMike_userlist()) {
                    if (isSamePosition(user, existing)) {
                        changed = true;
                        existing.setPosition_name(user.getPosition_name());
                        break;
                    }
                }
            }
            if (CollectionUtils.isNotEmpty(roomInfo.getIntimate_mike())) {
                CommonAudioRoomUserBean intimate = roomInfo.getIntimate_mike();
                if (isSamePosition(user, intimate)) {
                    changed = true;
                    intimate.setPosition_name(user.getPosition_name());
                }
            }
        }
        if (changed) {
            // The fragment gets the changed roomInfo before it redraws. setRoomInfo then stores
            // the same object.
            if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
                livePlayActivity.getContentFragment().setAudioRoomInfo(roomInfo);
                livePlayActivity.getContentFragment().refreshAudioRoomView(false);
            }
            setRoomInfo(roomInfo);
        }
    }

    public void reportRoomUser(final String userId, final String RoomId) {
        CommonTagPairTask task = new CommonTagPairTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override public void doAfterAscTaskSuccess(CommonTagBean bean) {
                ToastUtils.showToast(bean.content);
                // The refresh event fires only if the reported room is still the current room when
                // the reply arrives.
                if (RoomId.equals(roomId)) {
                    EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_020", "3"));
                }
            }

            @Override public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }, userId, RoomId);
        task.execute(new Void[0]);
    }

    private long lastRequestTime;
    private long endTime;
    private boolean isFirstShow = true;
    public boolean inSaleMode = false;
    private AudioRoomSaleEndCmdBean.WitnessPopupBean witnessPopup;

    public void setPkResult(LiveAudioRoomEndPKBean pkResult) {
        if (StringUtils2.isEmpty(getRoomId())) {
            return;
        }
        // ignore repeated results within two seconds
        if ((System.currentTimeMillis() - endTime) < 2000) {
            return;
        }
        if (livePlayActivity != null) {
            ContentFragment fragment = livePlayActivity.getContentFragment();
            if (fragment != null) {
                LiveAudioRoomView view = fragment.getAudioRoomView();
                if (view != null) {
                    view.setPkResultData(pkResult);
                    // The time is stamped only when the view shows the result, so a result dropped
                    // for a missing view does not start the window.
                    endTime = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * Puts the incoming user into the matching seat. Any null field among position name, control
     * flag, gift label and PK gold is filled from the current occupant, so a partial update keeps
     * those values. Updates for another room or without a position are ignored.
     */
    public void updateMicUser(CommonAudioRoomUserBean user) {
        if (user == null) {
            return;
        }
        if (StringUtils2.isEmpty(user.getPosition())) {
            return;
        }
        if (roomInfo == null) {
            return;
        }
        if (StringUtils2.isEmpty(roomId) || StringUtils2.isEmpty(user.getRoomid())) {
            return;
        }
        if (!user.getRoomid().equals(roomId)) {
            return;
        }
        boolean changed = false;
        boolean statusChanged = false;
        if (isSamePosition(user, roomInfo.getCompere_userinfo())) {
            changed = true;
            if (user.getPosition_name() == null) {
                user.setPosition_name(roomInfo.getCompere_userinfo().getPosition_name());
            }
            if (user.getIscontrol() == null) {
                user.setIscontrol(roomInfo.getCompere_userinfo().getIscontrol());
            }
            if (user.getGift_label_text() == null) {
                user.setGift_label_text(roomInfo.getCompere_userinfo().getGift_label_text());
            }
            if (user.getPk_gold_num() == null) {
                user.setPk_gold_num(roomInfo.getCompere_userinfo().getPk_gold_num());
            }
            roomInfo.setCompere_userinfo(user);
        } else {
            if (CollectionUtils.isNotEmpty(roomInfo.getMike_userlist())) {
                for (CommonAudioRoomUserBean existing : roomInfo.getMike_userlist()) {
                    if (isSamePosition(user, existing)) {
                        changed = true;
                        if (user.getPosition_name() == null) {
                            user.setPosition_name(existing.getPosition_name());
                        }
                        if (user.getIscontrol() == null) {
                            user.setIscontrol(existing.getIscontrol());
                        }
                        if (user.getGift_label_text() == null) {
                            user.setGift_label_text(existing.getGift_label_text());
                        }
                        if (user.getPk_gold_num() == null) {
                            user.setPk_gold_num(existing.getPk_gold_num());
                        }
                        // The entry is replaced at its own index, so the seat order stays the
                        // same.
                        roomInfo.getMike_userlist().set(roomInfo.getMike_userlist().indexOf(existing), user);
                        break;
                    }
                }
            }
            // Position "9" always marks a change. If the intimate slot is empty it is filled as
            // is, with no merge.
            if ("9".equals(user.getPosition())) {
                changed = true;
                if (roomInfo.getIntimate_mike() == null) {
                    roomInfo.setIntimate_mike(user);
                } else {
                    CommonAudioRoomUserBean intimate = roomInfo.getIntimate_mike();
                    if (user.getPosition_name() == null) {
                        user.setPosition_name(intimate.getPosition_name());
                    }
                    if (user.getIscontrol() == null) {
                        user.setIscontrol(intimate.getIscontrol());
                    }
                    if (user.getGift_label_text() == null) {
                        user.setGift_label_text(intimate.getGift_label_text());
                    }
                    if (user.getPk_gold_num() == null) {
                        user.setPk_gold_num(intimate.getPk_gold_num());
                    }
                    roomInfo.setIntimate_mike(user);
                }
            }
            // Position "10" works the same way for the auctioneer slot.
            if ("10".equals(user.getPosition())) {
                changed = true;
                if (roomInfo.getAuctioneer_userinfo() == null) {
                    roomInfo.setAuctioneer_userinfo(user);
                } else {
                    CommonAudioRoomUserBean auctioneer = roomInfo.getAuctioneer_userinfo();
                    if (user.getPosition_name() == null) {
                        user.setPosition_name(auctioneer.getPosition_name());
                    }
                    if (user.getIscontrol() == null) {
                        user.setIscontrol(auctioneer.getIscontrol());
                    }
                    if (user.getGift_label_text() == null) {
                        user.setGift_label_text(auctioneer.getGift_label_text());
                    }
                    if (user.getPk_gold_num() == null) {
                        user.setPk_gold_num(auctioneer.getPk_gold_num());
                    }
                    // True only when the current user was the auctioneer and the new data has no
                    // user id. A refresh is then scheduled after the views update.
                    statusChanged = CommonUtils.isCurrentUser(auctioneer.getUserid()) && StringUtils2.isEmpty(user.getUserid());
                    roomInfo.setAuctioneer_userinfo(user);
                }
            }
        }
        // The auction relation list is applied whenever present, even if no seat matched, and this
        // alone counts as a change.
        if (user.getAuction_relation_list() != null) {
            roomInfo.setAuction_relation_list(user.getAuction_relation_list());
            changed = true;
        }
        if (changed) {
            if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
                livePlayActivity.getContentFragment().setAudioRoomInfo(roomInfo);
                livePlayActivity.getContentFragment().refreshAudioRoomView(false);
            }
            setRoomInfo(roomInfo);
            // applyRoomInfo runs after setRoomInfo has stored the merged data.
            applyRoomInfo(roomInfo);
        }
        if (statusChanged) {
            scheduleRefresh();
        }
    }

    public void reportAudioRoom(final String roomId) {
        CommonTagLookupTask task = new CommonTagLookupTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override public void doAfterAscTaskSuccess(CommonTagBean bean) {
                ToastUtils.showToast(bean.getContent());
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0215"));
            }

            @Override public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }, roomId);
        task.execute(new Void[0]);
    }

}
