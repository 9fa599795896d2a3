package com.obdario.audioroom.manager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.R;
import com.obdario.audioroom.activity.LiveAudioRoomLevelActivity;
import com.obdario.audioroom.activity.LiveAudioRoomSaleRelationshipActivity;
import com.obdario.audioroom.model.AudioRoomApplyListResult;
import com.obdario.audioroom.model.AudioRoomGuestAuctionCmdBean;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.AudioRoomSaleAddPriceBean;
import com.obdario.audioroom.model.AudioRoomSaleEndCmdBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.result.AudioRoomCloseResult;
import com.obdario.audioroom.model.result.AudioRoomCreateResultBean;
import com.obdario.audioroom.model.result.AudioRoomJoinResultBean;
import com.obdario.audioroom.model.result.AudioRoomLevelResultBean;
import com.obdario.audioroom.model.result.AudioRoomSaleGuestQueueResult;
import com.obdario.audioroom.model.result.AudioRoomWitnessPopupResult;
import com.obdario.audioroom.task.AudioRoomApplyListTask;
import com.obdario.audioroom.task.AudioRoomApplyListTask2;
import com.obdario.audioroom.task.AudioRoomCloseTask;
import com.obdario.audioroom.task.AudioRoomLevelTask;
import com.obdario.audioroom.task.AudioRoomSaleGuestQueueTask2;
import com.obdario.audioroom.task.CommonTagPairQueryTask;
import com.obdario.audioroom.view.AudioRoomSaleEndAnimationView;
import com.obdario.audioroom.view.LiveAudioRoomSaleResultView;
import com.obdario.audioroom.view.LiveAudioRoomSaleView;
import com.obdario.audioroom.view.dialog.LiveAudioRoomLevelDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomMicUpdateDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomSaleAddPriceTipsDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomSaleAnimationDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomSaleManagerDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomSaleQueueDialog;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.entity.LivePkSettingValueListBean;
import com.obdario.live.stream.CurrentStreamHolder;
import com.obdario.live.stream.LiveStreamController;
import java.util.ArrayList;
import java.util.List;

public class LiveAudioRoomController {
    private static final int MSG_REFRESH = 1;
    public boolean enabled;
    public boolean isMicOpen;

    private String roomId;
    LivePlayActivity livePlayActivity;
    private AudioRoomInfoBean roomInfo;
    private AudioRoomCloseResult closeResult;
    private AudioRoomJoinResultBean.DataBean joinData;
    private int seatIndex = 0;
    private boolean guestId = false;
    private boolean hasGuests = false;
    private int guestCount = 0;
    private List<String> pendingUserIds = new ArrayList<>();
    public LiveAudioRoomMicUpdateDialog micUpdateDialog;
    private LiveStreamController pkSession;
    private String pendingInviteId;
    private List<LivePkSettingValueListBean> pkSettingValues;
    private AudioRoomCreateResultBean.InviteDialogBean inviteDialog;
    private AudioRoomGuestAuctionCmdBean auctionCmd;
    private AudioRoomSaleEndCmdBean.WitnessPopupBean witnessPopup;
    private String addGiftMessage;
    private String frozenGoldCount;
    private AudioRoomWitnessPopupResult.ReturnGiftOpenBean pendingReturnGift;
    private String lastRoomTip;
    private boolean giftOpen = false;
    private int pageIndex = 0;
    private String lastMessage = "";
    private boolean closing = false;
    private boolean isDelayHistoryMessage = true;
    private boolean allowAnimation = true;
    private long lastActionTime = 0;
    private long lastUpdateTime;
    public boolean inSaleMode = false;

    /**
     * Events for another room, or arriving when no room id is set, are ignored.
     */
    public void clearGameInfo(String roomId) {
        if (this.roomId == null) return;
        if (!this.roomId.equals(roomId)) return;
        AudioRoomInfoBean roomInfo = this.roomInfo;
        if (roomInfo != null) {
            roomInfo.setGame_info(null);
            roomInfo.setLuk_game_info(null);
            final LivePlayActivity activity = livePlayActivity;
            if (activity != null && activity.getContentFragment() != null) {
                activity.getContentFragment().refreshGameInfo();
            }
        }
    }

    public void showLevelDialog(final Context context, String roomId, final String query) {
        // An empty roomId passes this check. Only a non-empty id for another room is rejected.
        if (StringUtils2.isNotEmpty(roomId) && !roomId.equals(this.roomId)) return;
        AudioRoomLevelTask task = new AudioRoomLevelTask(new AsyncTaskCallback<AudioRoomLevelResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(final AudioRoomLevelResultBean bean) {
                // The callback can arrive after the screen closed, so the context is checked
                // before any UI is shown.
                if (DeviceHelper.isContextInvalid(context)) return;
                // dialog_mode "2" in the query opens the level screen instead of the dialog.
                if (StringUtils2.isNotEmpty(query) && "2".equals(ConfigResponseParser.getParamValue(query, "dialog_mode="))) {
                    Intent intent = new Intent(context, LiveAudioRoomLevelActivity.class);
                    intent.putExtra("KEY_DATA", bean.getData());
                    context.startActivity(intent);
                    return;
                }
                LiveAudioRoomLevelDialog dialog = new LiveAudioRoomLevelDialog(context);
                dialog.showLevelData(bean.getData());
                dialog.show();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }, roomId, query);
        task.execute(new Void[0]);
    }

    /**
     * Despite the name, this only refreshes the mic state of a dialog already on screen. It does
     * not dismiss it.
     */
    public void dismissMicUpdateDialog() {
        if (micUpdateDialog == null || !micUpdateDialog.isShowing()) return;
        micUpdateDialog.updateMicState();
    }

    /**
     * Inside an audio room this brings the play screen forward, unless the caller already is that
     * screen. Outside a room it opens the room list for roomType.
     */
    public void returnToRoom(Context context, String roomType) {
        if (livePlayActivity != null && StringUtils2.isNotEmpty(getRoomId()) && isAudioRoomType()) {
            if (context instanceof LivePlayActivity) return;
            context.startActivity(new Intent(context, LivePlayActivity.class));
            // The sale relationship screen is finished so back navigation does not return to it.
            if (context instanceof LiveAudioRoomSaleRelationshipActivity) {
                ((LiveAudioRoomSaleRelationshipActivity) context).finish();
            }
            return;
        }
        // When blocked, neither the list is opened nor the play screen finished.
        if (shouldBlockRoomListJump()) return;
        ConfigResponseParser.openScheme("obdario://audio_room_list?type=" + roomType, context);
        // With a room id the live is ended before finishing. Without one the activity is just
        // finished.
        if (livePlayActivity != null && StringUtils2.isNotEmpty(getRoomId())) {
            livePlayActivity.endLiveAndFinish();
        } else if (livePlayActivity != null) {
            livePlayActivity.finish();
        }
    }

    public void showAddPriceTips(AudioRoomSaleAddPriceBean data) {
        if (data == null) return;
        if (DeviceHelper.isContextInvalid(livePlayActivity)) return;
        // A stored value of "1" suppresses this tips dialog.
        if ("1".equals(PreferenceManager2.getInstance().getString("audio_KEY_SHOW_SALE_ADD_PRICE_TIPS_DIALOG", ""))) return;
        LiveAudioRoomSaleAddPriceTipsDialog dialog = new LiveAudioRoomSaleAddPriceTipsDialog(livePlayActivity);
        dialog.bindData(data);
        dialog.show();
    }

    /**
     * False until join data carrying an owner has been received.
     */
    public boolean isRoomOwner() {
        AudioRoomJoinResultBean.DataBean joinData = this.joinData;
        if (joinData == null || joinData.getAudio_room_owner() == null) return false;
        return CommonUtils.isSelf(joinData.getAudio_room_owner());
    }

    /**
     * Removing the pending message first merges repeated calls into a single refresh on the next
     * loop pass.
     */
    public void scheduleRefresh() {
        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_REFRESH);
            messageHandler.sendEmptyMessageDelayed(MSG_REFRESH, 0);
        }
    }

    /**
     * The tag "apply" loads the apply list. Any other tag, null included, loads the manage list
     * into the same dialog type.
     */
    public void showSaleManager(String tag) {
        if (!StringUtils2.isNotEmpty(getRoomId()) || livePlayActivity == null) return;
        if ("apply".equals(tag)) {
            AudioRoomApplyListTask task = new AudioRoomApplyListTask(getRoomId(), new AsyncTaskCallback<AudioRoomApplyListResult>() {
                @Override
                public void doAfterAscTaskSuccess(AudioRoomApplyListResult result) {
                    // The activity is read at callback time and may have ended while the request
                    // ran.
                    if (DeviceHelper.isContextInvalid(livePlayActivity)) return;
                    LiveAudioRoomSaleManagerDialog dialog = new LiveAudioRoomSaleManagerDialog();
                    dialog.setRoomId(getRoomId());
                    dialog.setApplyData(result);
                    dialog.show(livePlayActivity.getSupportFragmentManager(), "LiveAudioRoomSaleManagerDialog");
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    ToastUtils.showToast(netResult.getMessage());
                }
            });
            task.execute(new Void[0]);
        } else {
            AudioRoomApplyListTask2 task = new AudioRoomApplyListTask2(getRoomId(), new AsyncTaskCallback<AudioRoomApplyListResult>() {
                @Override
                public void doAfterAscTaskSuccess(AudioRoomApplyListResult result) {
                    if (DeviceHelper.isContextInvalid(livePlayActivity)) return;
                    LiveAudioRoomSaleManagerDialog dialog = new LiveAudioRoomSaleManagerDialog();
                    dialog.setRoomId(getRoomId());
                    dialog.setManageData(result);
                    dialog.show(livePlayActivity.getSupportFragmentManager(), "LiveAudioRoomSaleManagerDialog");
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    ToastUtils.showToast(netResult.getMessage());
                }
            });
            task.execute(new Void[0]);
        }
    }

    /**
     * Delegates with an empty target room and no callback.
     */
    public boolean handleAction(Context context, String type) {
        return dispatchAction(context, type, "", null);
    }

    public void clearAuctioneer(String roomId) {
        if (StringUtils2.isEmpty(roomId)) return;
        if (StringUtils2.isEmpty(this.roomId)) return;
        AudioRoomInfoBean roomInfo = this.roomInfo;
        if (roomInfo == null) return;
        if (!roomId.equals(this.roomId)) return;
        // Whether we were the auctioneer must be read before the field is cleared, since
        // afterwards the check can no longer tell.
        boolean isSelfAuctioneer = false;
        if (roomInfo.getAuctioneer_userinfo() != null && CommonUtils.isSelf(roomInfo.getAuctioneer_userinfo().getUserid())) {
            isSelfAuctioneer = true;
        }
        roomInfo.setAuctioneer_userinfo(null);
        final LivePlayActivity activity = livePlayActivity;
        if (activity != null && activity.getContentFragment() != null) {
            // The value passed here is always null, because it was cleared two lines above.
            activity.getContentFragment().updateAuctioneer(roomInfo.getAuctioneer_userinfo());
        }
        applyRoomInfo(roomInfo);
        // A seat refresh is queued only when the local user was the one removed.
        if (isSelfAuctioneer) {
            scheduleRefresh();
        }
    }

    public void refreshSeatsForRoom(String roomId) {
        if (this.roomId == null) return;
        if (!this.roomId.equals(roomId)) return;
        scheduleRefresh();
    }

    /**
     * The static running flag is set before the request. A call made while it is set returns
     * without sending a second request.
     */
    public void showSaleQueue(final String roomId) {
        if (DeviceHelper.isContextInvalid(livePlayActivity)) return;
        if (!isAudioRoomType()) return;
        if (AudioRoomSaleGuestQueueTask2.running) return;
        AudioRoomSaleGuestQueueTask2.running = true;
        AudioRoomSaleGuestQueueTask2 task = new AudioRoomSaleGuestQueueTask2(roomId, new AsyncTaskCallback<AudioRoomSaleGuestQueueResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomSaleGuestQueueResult result) {
                // Checked again because the activity may have gone away while the request ran.
                if (DeviceHelper.isContextInvalid(livePlayActivity)) return;
                if (result == null || result.getData() == null) return;
                LiveAudioRoomSaleQueueDialog dialog = new LiveAudioRoomSaleQueueDialog(livePlayActivity);
                dialog.setRoomId(roomId);
                dialog.setQueueData(result.getData());
                dialog.show();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        });
        task.execute(new Void[0]);
    }

    public boolean handleActionWithCallback(Context context, String type, ResultCallback callback) {
        return dispatchAction(context, type, "", callback);
    }

    public void clearIntimateMike(String roomId) {
        if (StringUtils2.isEmpty(roomId)) return;
        if (StringUtils2.isEmpty(this.roomId)) return;
        AudioRoomInfoBean roomInfo = this.roomInfo;
        if (roomInfo == null) return;
        if (!roomId.equals(this.roomId)) return;
        roomInfo.setIntimate_mike(null);
        final LivePlayActivity activity = livePlayActivity;
        if (activity != null && activity.getContentFragment() != null) {
            activity.getContentFragment().updateIntimateMike(roomInfo.getIntimate_mike());
        }
        applyRoomInfo(roomInfo);
    }

    /**
     * Skips the refresh when fewer than interval ms have passed since lastActionTime. For example,
     * interval 1000 with lastActionTime 400 ms ago does nothing.
     */
    public void refreshThrottled(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastActionTime < interval) return;
        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_REFRESH);
            messageHandler.sendEmptyMessageDelayed(MSG_REFRESH, 0);
        }
    }

    /**
     * The popup is stored in witnessPopup and the method returns while an animation or effect view
     * is active. Otherwise it is shown, and it is dropped when no activity or room id is present.
     */
    public void showWitnessPopup(AudioRoomSaleEndCmdBean.WitnessPopupBean data, final String roomId) {
        if (data == null) return;
        if (livePlayActivity != null && StringUtils2.isNotEmpty(getRoomId())) {
            if (allowAnimation) {
                // Defer while the sale end animation is playing
                if (AudioRoomSaleEndAnimationView.playing) {
                    witnessPopup = data;
                    return;
                }
            } else {
                // Defer while a previous effect view is still attached
                if (livePlayActivity.getGiftContainer() != null && livePlayActivity.getGiftContainer().findViewById(R.id.vote_effect_container) != null) {
                    witnessPopup = data;
                    return;
                }
            }
            if (livePlayActivity.getContentFragment() != null) {
                livePlayActivity.getContentFragment().showWitnessNotice(roomId);
                // Queued notices are shown once in this order: witness notice, add-gift text,
                // return gift, room tip. Each is cleared after showing so it cannot repeat.
                if (addGiftMessage != null) {
                    livePlayActivity.getContentFragment().showRoomNotice(addGiftMessage);
                    addGiftMessage = null;
                }
                if (pendingReturnGift != null) {
                    livePlayActivity.getContentFragment().showReturnGift(pendingReturnGift);
                    pendingReturnGift = null;
                }
                if (lastRoomTip != null) {
                    livePlayActivity.getContentFragment().showRoomNotice(lastRoomTip);
                    lastRoomTip = null;
                }
                if (livePlayActivity.getContentFragment().saleResultContainer != null) {
                    FrameLayout saleEndMaskContainer = livePlayActivity.getContentFragment().saleResultContainer;
                    saleEndMaskContainer.setVisibility(View.VISIBLE);
                    final LiveAudioRoomSaleResultView view = new LiveAudioRoomSaleResultView(livePlayActivity);
                    view.setCallBack(new ResultCallback() {
                        @Override
                        public void callback(int type, Object fromId, Object toId, Object x) {
                            // The showing flag is reset first so later results can be displayed.
                            // The stored auction command is then handled.
                            LiveAudioRoomSaleResultView.isShowing = false;
                            handleGuestAuction(auctionCmd);
                            // Ids that are not Strings are treated as empty.
                            String from = (fromId instanceof String) ? (String) fromId : "";
                            String to = (toId instanceof String) ? (String) toId : "";
                            if (isRoomOwner() || isAuctioneer() || CommonUtils.isSelf(from)) {
                                // With no target from the view, the current guest id is used when
                                // room info has one.
                                if (StringUtils2.isEmpty(to) && roomInfo != null && roomInfo.getGuest_info() != null) {
                                    to = roomInfo.getGuest_info().getGuest_id();
                                }
                                CommonTagPairQueryTask tagTask = new CommonTagPairQueryTask(LiveAudioRoomController.this.roomId, to, null);
                                tagTask.execute(new Void[0]);
                            }
                        }

                        @Override
                        public void callback(int type, Object content) {
                        }
                    });
                    // -1 by -1 is MATCH_PARENT in both directions, so the result view fills the
                    // mask container.
                    saleEndMaskContainer.addView(view, new ViewGroup.LayoutParams(-1, -1));
                    view.setData(data);
                }
            }
        }
        // Reached after showing or after dropping the popup. Only the deferral returns keep it.
        witnessPopup = null;
    }

    /**
     * Returns true when the type was handled, either by a toast or by a room info load. Returns
     * false when not in a room, without join data, or when the type has no rule for the user's
     * role.
     */
    public boolean dispatchAction(Context context, String type, String targetRoomId, ResultCallback callback) {
        if (StringUtils2.isEmpty(roomId)) return false;
        if (joinData == null) return false;
        // This check runs before the role checks, so the "join_game" entries in the branches below
        // are reached only when no play activity is attached.
        if ("join_game".equals(type) && livePlayActivity != null) {
            showPkToast();
            return true;
        }
        if (isRoomOwner()) {
            // For the owner, "join_audio_room" with an empty or identical target matches nothing
            // and returns false.
            if ("join_audio_room".equals(type) && StringUtils2.isNotEmpty(targetRoomId) && !targetRoomId.equals(getRoomId())) {
                showPkToast();
            } else if ("video_r".equals(type) || "video_dating".equals(type) || "voice_r".equals(type) || "voice_dial".equals(type) || "game_r".equals(type) || "join_game".equals(type) || "video_dial".equals(type)) {
                loadRoomInfo(context, type, callback);
            } else if ("join_live".equals(type) || "create_live".equals(type) || "create_private_live".equals(type) || "join_private_live".equals(type) || "normal_toast".equals(type)) {
                showPkToast();
            } else return false;
        } else if (isRoomModeOne()) {
            if ("join_audio_room".equals(type) && StringUtils2.isNotEmpty(targetRoomId) && !targetRoomId.equals(getRoomId())) {
                loadRoomInfo(context, type, callback);
            } else if ("video_r".equals(type) || "video_dating".equals(type) || "join_live".equals(type) || "create_live".equals(type) || "create_audio_room".equals(type) || "voice_r".equals(type) || "game_r".equals(type) || "create_private_live".equals(type) || "join_private_live".equals(type) || "join_game".equals(type) || "voice_dial".equals(type) || "video_dial".equals(type)) {
                loadRoomInfo(context, type, callback);
            } else if ("normal_toast".equals(type)) {
                showPkToast();
            } else return false;
        } else {
            if ("video_r".equals(type) || "video_dating".equals(type) || "join_live".equals(type) || "create_live".equals(type) || "create_audio_room".equals(type) || "voice_r".equals(type) || "game_r".equals(type) || "create_private_live".equals(type) || "join_private_live".equals(type) || "join_game".equals(type) || "voice_dial".equals(type) || "video_dial".equals(type)) {
                loadRoomInfo(context, type, callback);
            } else if ("join_audio_room".equals(type) && isSelfInQueue() && !targetRoomId.equals(getRoomId())) {
                loadRoomInfo(context, type, callback);
            } else if ("normal_toast".equals(type)) {
                showPkToast();
            } else return false;
        }
        return true;
    }

    public void refreshQueueForRoom(String roomId) {
        if (this.roomId == null) return;
        if (!this.roomId.equals(roomId)) return;
        scheduleRefresh();
    }

    public void resetPkInviteSetting() {
        PreferenceManager2.getInstance().putString("audio_KEY_INVITE_SETTING_PK_TIME", "1");
    }

    public boolean isAuctioneer() {
        AudioRoomInfoBean roomInfo = this.roomInfo;
        if (roomInfo == null || roomInfo.getAuctioneer_userinfo() == null) return false;
        return CommonUtils.isSelf(roomInfo.getAuctioneer_userinfo().getUserid());
    }

    public void exitRoom() {
        setReleased(false);
        // Without a stream session the method stops here, so room id, join data and the other
        // fields keep their values.
        if (pkSession == null) return;

        // The close request is skipped while closing is set. The owner sends the extra "playend"
        // argument and others do not.
        if (!closing) {
            if (isRoomOwner()) {
                AudioRoomCloseTask closeTask = new AudioRoomCloseTask(null, roomId, "playend");
                closeTask.execute(new Void[0]);
            } else {
                AudioRoomCloseTask closeTask = new AudioRoomCloseTask(null, roomId);
                closeTask.execute(new Void[0]);
            }
        }

        // Room info is cleared before the session is released.
        setRoomInfo(null);

        pkSession.setFlashEnabled(true);
        pkSession.setMirror(true);
        pkSession.release();

        // Captured before the fields are reset below, because roomId becomes "" later in this
        // method and the delayed receipt must still name the room that was left.
        String currentRoomId = roomId;
        // User id and current millis are joined as strings, e.g. user "123" at 1700 ms gives
        // "1231700".
        String sessionId = AppSession.getInstance().getUserId() + System.currentTimeMillis();
        final ChatMessage msg = ChatMessageManager.buildMessage(AppSession.getInstance().getUserId(), currentRoomId, "", sessionId, "", 14, "", 0L, 0, "send");
        String topic = "roomchat_" + currentRoomId + "_" + ApplicationBase.getUserInfo().getUserid();
        ChatMessageManager.sendRoomCommand("quit_room", ChatMessageManager.toJson(msg), topic);
        // Pending handler messages are dropped so that no queued refresh or other message runs
        // against the state reset below.
        messageHandler.removeMessages(2);
        messageHandler.removeMessages(3);
        messageHandler.removeMessages(MSG_REFRESH);
        messageHandler.removeMessages(4);
        messageHandler.removeMessages(5);
        // Posted after the removeMessages calls, and a posted Runnable has no what code among
        // those removed, so the receipt still goes out 500 ms after the quit command.
        messageHandler.postDelayed(() -> {
            RensaVioIMManager.getInstance().sendSipReceipt(currentRoomId);
        }, 500);

        if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
            LiveAudioRoomSaleView saleView = livePlayActivity.getContentFragment().getSaleView();
            if (saleView != null) saleView.release();
        }

        pkSession = null;
        livePlayActivity = null;
        // Reset to "" rather than null. Checks that only test for null, such as in clearGameInfo,
        // still pass and then fail on the id comparison.
        roomId = "";
        joinData = null;
        roomInfo = null;
        closing = false;

        seatIndex = 0;
        guestId = false;
        guestCount = 0;
        hasGuests = false;
        closeResult = null;
        inviteDialog = null;
        auctionCmd = null;
        witnessPopup = null;
        addGiftMessage = null;
        pendingReturnGift = null;
        lastRoomTip = null;
        pageIndex = 0;
        lastMessage = "";
        pendingUserIds.clear();
        giftOpen = false;
        micUpdateDialog = null;

        // The stop broadcast is sent only when the service is enabled.
        if (isServiceEnabled()) {
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.stopSelfAudioRoom));
        }
        CurrentStreamHolder.setCurrent(null);

        isMicOpen = false;
        enabled = false;
    }

    /**
     * enabled is cleared on every call. It is set again only when a gift animation is playing,
     * which marks this animation as waiting.
     */
    public void showSaleEndAnimation() {
        enabled = false;
        if (!isAudioRoomType()) return;
        if (DeviceHelper.isContextInvalid(livePlayActivity)) return;
        if (StringUtils2.isEmpty(getRoomId())) return;
        // A sale end animation that is already playing blocks a second one only while animations
        // are allowed.
        if (AudioRoomSaleEndAnimationView.playing && allowAnimation) return;
        if (livePlayActivity != null && livePlayActivity.getContentFragment() != null && livePlayActivity.getContentFragment().giftAnimator.playing) {
            enabled = true;
            return;
        }

        LiveAudioRoomSaleAnimationDialog dialog = new LiveAudioRoomSaleAnimationDialog(livePlayActivity);
        dialog.showSaleAnimation();
    }

    /**
     * Null or empty positions never match, so two users with empty positions compare false.
     */
    public boolean isSamePosition(CommonAudioRoomUserBean a, CommonAudioRoomUserBean b) {
        return a != null && b != null && !StringUtils2.isEmpty(a.getPosition()) && !StringUtils2.isEmpty(b.getPosition()) && a.getPosition().equals(b.getPosition());
    }

}
