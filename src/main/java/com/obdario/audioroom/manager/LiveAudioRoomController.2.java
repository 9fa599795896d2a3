package com.obdario.audioroom.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.audioroom.activity.LiveAudioRoomSaleRelationshipActivity;
import com.obdario.audioroom.model.AudioRoomGuestAuctionCmdBean;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.AudioRoomListBean;
import com.obdario.audioroom.model.AudioRoomSaleEndCmdBean;
import com.obdario.audioroom.model.AudioRoomUpdateRelationListCmdBean;
import com.obdario.audioroom.model.LiveAudioRoomUpdateSaleCmdBean;
import com.obdario.audioroom.model.result.AudioRoomJoinResultBean;
import com.obdario.audioroom.model.result.AudioRoomOutsidePkPropListResult;
import com.obdario.audioroom.model.result.AudioRoomRelationshipDetailResult;
import com.obdario.audioroom.model.result.AudioRoomSaleAuctionResult;
import com.obdario.audioroom.model.result.AudioRoomWitnessPopupResult;
import com.obdario.audioroom.task.AudioRoomCheckExitTask;
import com.obdario.audioroom.task.AudioRoomOutsidePkPropListTask;
import com.obdario.audioroom.task.AudioRoomRelationshipDetailTask;
import com.obdario.audioroom.task.AudioRoomSaleAuctionTask;
import com.obdario.audioroom.task.AudioRoomWitnessPopupTask;
import com.obdario.audioroom.view.AudioRoomSaleEndAnimationView;
import com.obdario.audioroom.view.LiveAudioRoomSaleView;
import com.obdario.audioroom.view.LiveAudioRoomView;
import com.obdario.audioroom.view.dialog.AudioRoomPKNotAcceptSettingDialog;
import com.obdario.audioroom.view.dialog.AudioRoomPkPropCardBottomDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomInvitePkBottomDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomRelationshipDetailsDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomSaleAuctionDialog;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.download.DownloadCallback;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.entity.InvitePkReceiverBean;
import com.obdario.live.entity.LiveAgainBean;
import com.obdario.live.entity.LivePkSettingValueListBean;
import com.obdario.live.stream.LiveStreamController;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.ranking.entity.RankAudioRoomBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 直播语音房管理类
 */
public class LiveAudioRoomController {

    private static volatile LiveAudioRoomController instance;

    private String roomId; //当前房间id

    LivePlayActivity livePlayActivity;

    private long lastUpdateTime;
    private AudioRoomInfoBean roomInfo;
    private AudioRoomJoinResultBean.DataBean joinData;

    private boolean isSpeaking;
    private int seatIndex = 0;
    private boolean guestId = false;
    private boolean hasGuests = false;

    private int guestCount = 0;

    private AudioRoomSaleEndCmdBean.WitnessPopupBean witnessPopup; //见证者弹窗
    private String lastRoomTip; //回礼提示消息
    private AudioRoomWitnessPopupResult.ReturnGiftOpenBean pendingReturnGift; //回礼弹框
    private String addGiftMessage; //再添礼物提示消息
    private List<LivePkSettingValueListBean> pkSettingValues; //pk设置值列表
    private AudioRoomGuestAuctionCmdBean auctionCmd;

    private LiveStreamController pkSession;

    private int pageIndex = 0;
    private List<AudioRoomListBean> roomList = new ArrayList<>();
    private boolean allowAnimation = true;
    public boolean stateFlag = false;

    /**
     * 自己是否在队列中
     * @return
     */
    private boolean isSelfInQueue() {
        // Checks both the waiting-guest list and the apply list. A user in either one counts as
        // queued.
        if (roomInfo != null && roomInfo.getWait_guest() != null && roomInfo.getWait_guest().getUserids() != null) {
            for (String userid : roomInfo.getWait_guest().getUserids()) {
                if (CommonUtils.isCurrentUser(userid)) return true;
            }
        }
        if (roomInfo != null && roomInfo.getApply_guest_userids() != null && CollectionUtils.isNotEmpty(roomInfo.getApply_guest_userids())) {
            for (String userid : roomInfo.getApply_guest_userids()) {
                if (CommonUtils.isCurrentUser(userid)) return true;
            }

        }
        return false;
    }

    /**
     * 更新麦位
     * @param code
     */
    private void updateMikeStatus(int code) {
        // Does nothing when the screen or its content fragment is gone. The current hasGuests and
        // guestCount are passed with the code.
        if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
            if (livePlayActivity.getContentFragment().mikeStatusView != null) {
                livePlayActivity.getContentFragment().mikeStatusView.updateStatus(hasGuests,guestCount, code);
            }
        }
    }
    /**
     * Sends the current guestId flag and seatIndex together with the given type.
     */
    private void updateGuestStatus(int type) {
        if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
            livePlayActivity.getContentFragment().setStatusIconsUpdate(guestId, seatIndex, type);
        }
    }

    /**
     * Downloads into a per-call temp file whose name starts with a random UUID, for example
     * TEMP_DIR/<uuid>room_bg.jpg.temp, so two downloads of the same background never write the
     * same file. The result is then copied into ROOM_BG_DIR under the stable name, which acts as
     * the cache.
     */
    private void downloadRoomBackground(String background, final String roomBgRoomId, final String backgroundFilePath, final boolean isMp4) {
        String bgName = StringUtil2.toFileName(background);
        final File bgFile = new File(AppStorage.ROOM_BG_DIR + bgName);
        final String tempFilePath = AppStorage.TEMP_DIR + "/" + UUID.randomUUID().toString() + bgName + ".temp";
        FileDownloader fileDownloader = new FileDownloader(background, new DownloadCallback() {
            @Override
            public void onCount(int value) {
                super.onCount(value);
            }

            @Override
            public void onStatus(int status) {
                super.onStatus(status);
            }

            @Override
            public void onData(String path) throws IOException {
                super.onData(path);
                File file = new File(tempFilePath);
                if (file.exists()) {
                    FileUtil.copyFile(file, bgFile);
                }

                // 如果房间已变，则不显示背景
                if (!StringUtils2.emptyIfNull(roomId).equals(roomBgRoomId)) return;

                // 最新背景与下载背景不一致，不显示背景
                if (joinData != null && StringUtils2.emptyIfNull(joinData.getRoom_bg()).equals(background)) {
                    if (livePlayActivity != null) {
                        livePlayActivity.setRoomBackground(bgFile.getPath(), backgroundFilePath, isMp4);
                    }
                } else if (joinData != null && StringUtils2.emptyIfNull(joinData.getRoom_bg_mp4()).equals(background)) {
                    if (livePlayActivity != null) {
                        livePlayActivity.setRoomBackground(bgFile.getPath(), backgroundFilePath, isMp4);
                    }
                }
            }

            @Override
            public void onEvent(String event, int progress) {
                super.onEvent(event, progress);
            }
        }, true);
        fileDownloader.setLocalPath(tempFilePath);
        fileDownloader.startDownload();

    }

    /**
     * Applies a sale update pushed for the current room. Each field of the bean is optional, and a
     * null field leaves that part of roomInfo and the view unchanged.
     */
    private void applySaleUpdate(LiveAudioRoomUpdateSaleCmdBean bean) {
        if (!isAudioRoomType()) return;
        if (bean == null) return;
        if (StringUtils2.isEmpty(roomId)) return;
        if (livePlayActivity == null) return;
        ContentFragment contentFragment = livePlayActivity.getContentFragment();
        if (contentFragment == null || roomInfo == null) return;
        LiveAudioRoomSaleView audioRoomSaleView = contentFragment.getAudioRoomSaleView();
        boolean isSelfOnMic = false;
        if (bean.getBidder_list() != null) {
            roomInfo.setBidder_list(bean.getBidder_list());
            if (audioRoomSaleView != null) {
                audioRoomSaleView.setCallerUserInfo(roomInfo.getBidder_list());
            }
            // Only users taking part in the sale schedule a refresh: the owner, the auctioneer,
            // anyone in the new bidder list, or the current guest.
            isSelfOnMic = isRoomOwner() || isAuctioneer();
            if (!isSelfOnMic && CollectionUtils.isNotEmpty(bean.getBidder_list())) {
                for (int i = 0; i < bean.getBidder_list().size(); i++) {
                    if (CommonUtils.isCurrentUser(bean.getBidder_list().get(i).getUserid())) {
                        isSelfOnMic = true;
                        break;
                    }
                }
            }
            if (!isSelfOnMic && roomInfo != null && roomInfo.getGuest_info() != null && roomInfo.getGuest_info().getUserinfo() != null && CommonUtils.isCurrentUser(roomInfo.getGuest_info().getUserinfo().getUserid())) {
                isSelfOnMic = true;
            }
            if (isSelfOnMic) {
                scheduleRefresh();
            }
        }
        if (bean.getBidder_middle_button() != null) {
            roomInfo.setBidder_middle_button(bean.getBidder_middle_button());
            // self_bidder is set to "1" only when the current user is first in the bidder list. It
            // is never cleared here, so a value from before stays.
            if (CollectionUtils.isNotEmpty(roomInfo.getBidder_list()) && CommonUtils.isCurrentUser(roomInfo.getBidder_list().get(0).getUserid())) {
                roomInfo.setSelf_bidder("1");
            }
            if (audioRoomSaleView != null) {
                audioRoomSaleView.updateMiddleButton(roomInfo.getBidder_middle_button(), roomInfo.getSelf_bidder());
            }
        }
        // The price itself is not stored. Its presence only triggers a redraw of the guest info
        // that is already held.
        if (bean.getAuction_price() != null) {
            if (roomInfo.getGuest_info() != null) {
                if (audioRoomSaleView != null) {
                    audioRoomSaleView.setGuestUserInfo(roomInfo.getGuest_info());
                }
            }
        }
        // Runs after every accepted update, even when no field was set, so the fragment always
        // holds the same roomInfo object.
        contentFragment.setAudioRoomInfo(roomInfo);
    }

    /**
     * 检查目标房间，结果交给回调处理
     */
    private void loadRoomInfo(Context context, String targetRoomId, ResultCallback pwdCallback) {
        if (StringUtils2.isEmpty(targetRoomId)) return;
        // The room id is captured now. The callback then compares the target with the room the
        // user was in when the check started, not a later one.
        String currentRoomId = this.roomId;
        new AudioRoomCheckExitTask(new RoomCheckCallback(this, context, currentRoomId, pwdCallback), currentRoomId, targetRoomId).executeTask();
    }

    /**
     * Double-checked locking. It depends on instance being volatile so that no thread sees a
     * half-built object.
     */
    public static LiveAudioRoomController getInstance() {
        if (instance == null) {
            synchronized (LiveAudioRoomController.class) {
                if (instance == null) {
                    instance = new LiveAudioRoomController();
                }
            }
        }
        return instance;
    }

    public void loadWitnessPopup(String roomId) {
        if (!isAudioRoomType()) return;
        if (StringUtils2.isEmpty(getRoomId())) return;
        // The first argument is the parameter roomId, which hides the field. The second is the
        // room currently joined. A failed request keeps all previously stored popup values.
        new AudioRoomWitnessPopupTask(roomId, getRoomId(), new AsyncTaskCallback<AudioRoomWitnessPopupResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomWitnessPopupResult result) {
                if (result != null) {
                    witnessPopup = result.getWitness_popup();
                    // Every success overwrites the stored values. A missing add_gift_message
                    // clears the old one rather than keeping it.
                    if (result.getAdd_gift_message() == null) {
                        addGiftMessage = null;
                    } else {
                        addGiftMessage = new GsonParser().toJson(result.getAdd_gift_message());
                    }
                    pendingReturnGift = result.getReturn_gift_box();
                    // The return-gift message goes into the return-gift box when there is one, and
                    // otherwise into lastRoomTip. When a box exists, lastRoomTip is left
                    // unchanged.
                    if (pendingReturnGift != null) {
                        if (result.getReturn_gift_message() != null) {
                            pendingReturnGift.setReturn_gift_message(new GsonParser().toJson(result.getReturn_gift_message()));
                        } else {
                            pendingReturnGift.setReturn_gift_message(null);
                        }
                    } else {
                        if (result.getReturn_gift_message() != null) {
                            lastRoomTip = new GsonParser().toJson(result.getReturn_gift_message());
                        } else {
                            lastRoomTip = null;
                        }
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {

            }
        }).executeTask();
    }

    /**
     * 语音房见证者动画效果
     */
    public void showWitnessAnimation(final AudioRoomSaleEndCmdBean.WitnessAnimationBean bean, final String roomTip) {
        if (!isAudioRoomType()) return;
        // The static playing flag is shared by every animation view. A new animation is dropped
        // only while one is playing and allowAnimation is true.
        if (AudioRoomSaleEndAnimationView.playing && allowAnimation) return;
        // Nothing is shown without bidder info or a joined room.
        if (bean != null && bean.getBidder_userinfo() != null && StringUtils2.isNotEmpty(getRoomId()) ) {
            if ( livePlayActivity != null && livePlayActivity.getGiftContainer() != null) {
                ViewGroup parent = livePlayActivity.getGiftContainer();
                AudioRoomSaleEndAnimationView animationView = new AudioRoomSaleEndAnimationView(livePlayActivity);
                // A fixed id lets the finish callback find and remove this exact view without
                // holding a reference to it.
                animationView.setId(R.id.audioroomsaleendanimview);
                animationView.setAnimationBean(bean);
                animationView.setFastCallBack(new ResultCallback() {
                    @Override
                    public void callback(int resultCode, Object resultData) {
                        // The flag is cleared before the destroyed-activity check, so a closed
                        // screen cannot leave animations blocked for good.
                        AudioRoomSaleEndAnimationView.playing = false;
                        if (DeviceHelper.isContextDestroyed(livePlayActivity)) return;
                        if (livePlayActivity.getGiftContainer() != null) {
                            View oldAnimationView = livePlayActivity.getGiftContainer().findViewById(R.id.audioroomsaleendanimview);
                            if (oldAnimationView != null) {
                                livePlayActivity.getGiftContainer().removeView(oldAnimationView);
                            }
                        }
                        // The popup and the guest auction run only after the animation ends, so
                        // they do not cover it. witnessPopup and auctionCmd are read at that
                        // moment, so they hold whatever arrived during playback.
                        showWitnessPopup(witnessPopup, roomTip);
                        handleGuestAuction(auctionCmd);
                    }

                    @Override
                    public void callback(int resultCode, Object resultData, Object data2, Object data3) {

                    }
                });
                parent.addView(animationView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                animationView.playStage(0);
                // The flag is set only after the view was added and started. It stays false when
                // there is no activity or gift container.
                AudioRoomSaleEndAnimationView.playing = true;
            }

        }
    }


    public void showLiveAgain(LiveAgainBean bean) {
        // Only the room owner sees this, and only while PK data exists.
        if (!isRoomOwner()) return;
        if (!hasPkData()) return;
        if (bean == null) return;
        if (StringUtils2.isEmpty(getRoomId())) return;
        if (livePlayActivity == null) return;
        ContentFragment contentFragment = livePlayActivity.getContentFragment();
        if (contentFragment == null) return;
        LiveAudioRoomView liveAudioRoomView = contentFragment.getAudioRoomView();
        if (liveAudioRoomView != null) {
            liveAudioRoomView.showLiveAgain(bean);
        }
    }

    public List<LivePkSettingValueListBean> getPkSettingValues() {
        return pkSettingValues;
    }

    /**
     * 排行榜进入语音房
     * @param bean
     */
    public void joinRoomFromRank(final Context context, final RankAudioRoomBean bean) {
        if (DeviceHelper.isContextDestroyed(context)) return;
        if (bean != null) {
            // Selecting the room the user is already in only shows a toast.
            if (StringUtils2.emptyIfNull(bean.getRoomid()).equals(roomId)) {
                ToastUtils.show("您已在此房间内");
                return;
            }
            if (isAudioRoomType()) { //当前是语音房
                 //如果已在队列中
                 if (isSelfInQueue() && bean.getPopup() != null && "1".equals(bean.getStatus())) {
                    new DialogButtonHandler().showDialog(context, 5, "", bean.getPopup());
                 } else if (!getInstance().isRoomModeOne() && bean.getPopup() != null && "1".equals(bean.getStatus())) {
                    new DialogButtonHandler().showDialog(context, 5, "", bean.getPopup());
                 } else {
                     ConfigResponseParser.handleTag(bean.getTag(), context);
                 }
            } else {
                if (!getInstance().isRoomModeOne() && bean.getPopup() != null && "1".equals(bean.getStatus())) {
                    new DialogButtonHandler().showDialog(context, 5, "", bean.getPopup());
                } else {
                     ConfigResponseParser.handleTag(bean.getTag(), context);
                }
            }
        }
    }

    /**
     * 显示pk邀请弹窗
     */
    public void showInvitePkDialog(InvitePkReceiverBean bean) {
        if (DeviceHelper.isContextDestroyed(livePlayActivity)) return;
        if (StringUtils2.isEmpty(getRoomId())) return;
        if (bean == null) return;
        // Only the invited user sees the dialog. Invites addressed to anyone else are dropped.
        if (!StringUtils2.emptyIfNull(AppSession.getInstance().getUserId()).equals(bean.getUserid())) return;

        final LiveAudioRoomInvitePkBottomDialog inviteDialog = new LiveAudioRoomInvitePkBottomDialog(getActivity());
        inviteDialog.showInvite(bean);
        inviteDialog.setComeFrom(roomId);
        inviteDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResult(int result) {

            }

            @Override
            public void onResultWithData(int result, Object data) {
                // Result 0 with an invite bean opens the settings for refusing PK invites on top
                // of the invite dialog.
                if (result == 0) {
                    if (data instanceof InvitePkReceiverBean) {
                        final AudioRoomPKNotAcceptSettingDialog notOpenDialog = new AudioRoomPKNotAcceptSettingDialog(getActivity());
                        notOpenDialog.showInviteOptions((InvitePkReceiverBean) data);
                        notOpenDialog.setRoomId(roomId);
                        notOpenDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Closing the settings brings the invite back only if the static
                                // isShowing flag says it is still meant to be open.
                                if (inviteDialog != null) {
                                    if (LiveAudioRoomInvitePkBottomDialog.isShowing) {
                                        inviteDialog.show();
                                    }
                                }
                            }
                        });
                        notOpenDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
                            @Override
                            public void onResult(int result) {

                            }

                            @Override
                            public void onResultWithData(int result, Object data) {
                                // Choosing a setting closes both dialogs, because the invite has
                                // then been answered.
                                if (inviteDialog != null) {
                                    if (LiveAudioRoomInvitePkBottomDialog.isShowing) {
                                        inviteDialog.dismiss();
                                    }
                                }
                                notOpenDialog.dismiss();
                            }
                        });
                        notOpenDialog.show();
                    }
                }
            }
        });
        if (livePlayActivity.getContentFragment() != null) {
            ContentFragment contentFragment = livePlayActivity.getContentFragment();
            // The gift layout and the PK panel are closed first so they do not overlap the invite
            // sheet.
            contentFragment.closeGiftLayout();
            contentFragment.closePkFragment();
        }
        inviteDialog.show();
    }

    public List<AudioRoomListBean> getRoomList() {
        return roomList;
    }

    /**
     * 展示pk道具卡片弹窗
     */
    public void showPkPropCards() {
        new AudioRoomOutsidePkPropListTask(new AsyncTaskCallback<AudioRoomOutsidePkPropListResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomOutsidePkPropListResult result) {
                // The sheet is shown only if the activity is still alive when the prop list
                // returns, and only when the result carries data.
                if (DeviceHelper.isContextDestroyed(livePlayActivity)) return;
                if (result != null) {
                    if (result.getData() != null) {
                        AudioRoomPkPropCardBottomDialog dialog = new AudioRoomPkPropCardBottomDialog(livePlayActivity);
                        dialog.showPropList(result);
                        dialog.show();
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {

            }
        }).executeTask();
    }

    public void openRelationshipActivity() {
        if (livePlayActivity != null && StringUtils2.isNotEmpty(getRoomId())) {
            // Opens only while a room is joined.
            Intent i = new Intent(livePlayActivity, LiveAudioRoomSaleRelationshipActivity.class);
            livePlayActivity.startActivity(i);
        }
    }

    /**
     * 房间身份推荐语弹窗
     */
    public void showRecommendPopup() {
        if (joinData != null && joinData.getRecommend_popup() != null && livePlayActivity != null) {
            DialogButtonHandler handler = new DialogButtonHandler();
            handler.setCallback(new ResultCallback() {
                @Override
                public void callback(int resultCode, Object resultData) {

                }

                @Override
                public void callback(int result, Object data2, Object data3, Object data4) {
                    if (data4 instanceof DialogButton) {
                        if ("obdario://tag_confirm".equals(((DialogButton) data4).getTag())) {
                            loadOwnerTag();
                        }
                    }
                }
            });
            handler.showDialog(livePlayActivity, 5, "", joinData.getRecommend_popup());
        } else {
            // When there is no recommend popup, or no screen to show it on, the tag loads
            // directly.
            loadOwnerTag();
        }
    }

    /**
     * 更新密友信息
     */
    public void updateRelationList(AudioRoomUpdateRelationListCmdBean bean) {
        if (roomInfo == null) return;
        if (bean == null) return;
        if (bean.getAuction_relation_list() == null) return;
        if (StringUtils2.isEmpty(bean.getRoomid())) return;
        // Relation updates for any other room are ignored, and so are updates that arrive before
        // roomInfo exists.
        if (!bean.getRoomid().equals(roomId)) return;
        roomInfo.setAuction_relation_list(bean.getAuction_relation_list());
        if (roomInfo != null) {
            if (livePlayActivity == null ) return;
            if (livePlayActivity.getContentFragment() != null) {
                livePlayActivity.getContentFragment().updateAudioRoomUsers(roomInfo.getMike_userlist(), roomInfo.getAuction_relation_list());
                if (roomInfo.getIntimate_mike() != null) {
                    livePlayActivity.getContentFragment().setIntimateUser(roomInfo.getIntimate_mike());
                }
            }
        }
    }

    public void showRelationshipDetails(final Context context, String relationship, String userid, String roomid) {
        new AudioRoomRelationshipDetailTask(relationship, userid, roomid, new AsyncTaskCallback<AudioRoomRelationshipDetailResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomRelationshipDetailResult result) {
                if (result != null) {
                    // The dialog needs a live context. A result arriving after the screen closed
                    // is dropped.
                    if (DeviceHelper.isContextDestroyed(context)) return;
                    LiveAudioRoomRelationshipDetailsDialog dialog = new LiveAudioRoomRelationshipDetailsDialog(context);
                    dialog.bindRelationship(result.getRelation_info());
                    dialog.show();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {

            }
        }).executeTask();
    }

    public void showSaleAuction(final String auctionId) {
        new AudioRoomSaleAuctionTask(auctionId, new AsyncTaskCallback<AudioRoomSaleAuctionResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomSaleAuctionResult result) {
                // The dialog is shown only if the screen is still alive and the user is still in a
                // room when the response arrives.
                if (DeviceHelper.isContextDestroyed(livePlayActivity)) return;
                if (StringUtils2.isEmpty(roomId)) return;
                if (result != null) {
                    if (result.getData() != null) {
                        LiveAudioRoomSaleAuctionDialog dialog = new LiveAudioRoomSaleAuctionDialog(livePlayActivity);
                        dialog.bindData(result.getData());
                        dialog.setAuctionId(auctionId);
                        dialog.setRoomId(roomId);
                        dialog.show();
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                // Failures are shown to the user using the message from the error result.
                ToastUtils.show(error.getMessage());
            }
        }).executeTask();
    }

    private void exitRoom2() {
        // pageIndex 2 marks that the stream was already stopped, so repeated calls do nothing.
        if (pageIndex == 2) return;
        if (StringUtils2.isEmpty(roomId)) return;
        // This must run before pkSession is used, because the field is never set in the code shown
        // here.
        ensureStreamController();
        // Mirroring is turned off before the stream stops.
        pkSession.setMirror(false);
        pkSession.stopStreaming();
        pageIndex = 2;
        refreshPlayer();
    }
}
