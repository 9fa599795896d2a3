package com.obdario.audioroom.manager;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.audioroom.activity.LiveAudioRoomEndActivity;
import com.obdario.audioroom.callback.RoomExitListener;
import com.obdario.audioroom.callback.RoomFloatListener;
import com.obdario.audioroom.model.AudioRoomGuestInfoBean;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.AudioRoomListBean;
import com.obdario.audioroom.model.LiveAudioRoomUpdateSaleCmdBean;
import com.obdario.audioroom.model.UpdateAudioRoomInfoBean;
import com.obdario.audioroom.model.result.AudioRoomCloseResult;
import com.obdario.audioroom.model.result.AudioRoomJoinResultBean;
import com.obdario.audioroom.task.AudioRoomCheckExitTask;
import com.obdario.audioroom.task.AudioRoomCloseTask;
import com.obdario.audioroom.view.AddPriceAuctionBidAnimationView;
import com.obdario.audioroom.view.AuctionBidAnimationBaseView;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.game.model.GameAudioRoomBean;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.entity.LivePkSettingValueListBean;
import com.obdario.live.streaming.Fragment.ContentFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of the current audio room (room id, join data, room info) and pushes server
 * updates into the ContentFragment of the attached LivePlayActivity. Most methods return early
 * without effect when roomId is empty or no activity is attached.
 */
public class LiveAudioRoomController {
    /**
     * 冻结金币数量
     */
    private String frozenGoldCount;

    /**
     * PK时间选项
     */
    private List<LivePkSettingValueListBean> pkSettingValues;

    public boolean stateFlag;

    private String roomId;

    LivePlayActivity livePlayActivity;

    private AudioRoomJoinResultBean.DataBean joinData;

    private AudioRoomInfoBean roomInfo;

    private long endTime;

    private long lastUpdateTime;

    private boolean isSpeaking;

    private AudioRoomCloseResult closeResult;

    private int seatIndex = 0;
    private boolean guestId = false;
    private boolean giftOpen = false;

    private int pageIndex = 0;
    /**
     * 是否正在关闭房间
     */
    private boolean closing = false;

    private List<AudioRoomListBean> roomList = new ArrayList<>();

    private boolean allowAnimation = true;

    /**
     * true drops the activity reference, so later UI updates become no-ops. false keeps the
     * current reference.
     */
    public void setReleased(boolean released) {
        isSpeaking = released;
        if (released) {
            livePlayActivity = null;
        }
    }

    /**
     * Shows the bid animation for a sale update. At most one bid view stays in the gift layout,
     * found and replaced through the fixed view id set below. An update whose time is older than
     * the view on screen is dropped, and an equal or newer one replaces it. For example, with 1005
     * on screen, an update at 1000 is ignored and one at 1005 replaces it.
     */
    public void showAuctionBidAnimation(LiveAudioRoomUpdateSaleCmdBean entity) {
        if (!isAudioRoomType()) {
            return;
        }
        if (entity == null) {
            return;
        }
        if (StringUtils2.isEmpty(roomId)) {
            return;
        }
        // The sale state is applied before the activity check, so it stays current even with no
        // screen attached.
        applySaleUpdate(entity);
        if(livePlayActivity == null){
            return;
        }
        ContentFragment controlContentFragment = livePlayActivity.getContentFragment();
        if (controlContentFragment == null) {
            return;
        } else if (controlContentFragment.getGiftLayout() == null) {
            return;
        }
        RelativeLayout giftLayout = controlContentFragment.getGiftLayout();
        AuctionBidAnimationBaseView bidAnimationView = (AuctionBidAnimationBaseView) giftLayout.findViewById(2131298200);
        if (bidAnimationView != null) {
            // This update is older than the one already shown, so the current view stays and
            // nothing is replaced.
            if (bidAnimationView.getTime() > StringUtil2.parseLong(entity.getTime())) {
                return;
            }
            // Animations are cancelled before removal so the old view stops animating once it is
            // detached.
            bidAnimationView.cancelAnimations();
            giftLayout.removeView(bidAnimationView);
        }
        AddPriceAuctionBidAnimationView addPriceView = new AddPriceAuctionBidAnimationView(livePlayActivity);
        // This is the same id as the lookup above, so the next update finds and replaces this
        // view.
        addPriceView.setId(2131298200);
        addPriceView.setUserAvatar(entity.getAuction_avatar());
        addPriceView.setBidText(entity.getAuction_gift_num());
        addPriceView.setHeaderTexts(entity.getAuction_price_desc(), entity.getAuction_price());
        addPriceView.setBadgeImage(entity.getTitle_img(), entity.getNum_img());

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // Full-size params aligned to the bottom, so the view's content sits at the bottom of the
        // gift layout.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        giftLayout.addView(addPriceView, lp);

        addPriceView.playEnterAnimation();
    }

    /**
     * Pops the top fragment with the exit animation, only when a room is set and the page is
     * ready.
     */
    public void resetContentFragment() {
        if (roomId == null) return;
        if(livePlayActivity == null || livePlayActivity.getContentFragment() == null){
            return;
        }
        ContentFragment controlContentFragment = (ContentFragment) livePlayActivity.getContentFragment();
        if (controlContentFragment != null && controlContentFragment.isPageReady()) {
            boolean exitRoomAnim = true;
            controlContentFragment.popTopFragment(0, exitRoomAnim);
        }
    }

    /**
     * Any of the role values "1", "2" or "3" counts. A missing join data or an empty role list
     * gives false.
     */
    public boolean hasAdminRole() {
        if (joinData == null) return false;
        if (CollectionUtils.isEmpty(joinData.getRole())) {
            return false;
        }
        return joinData.getRole().contains("2") || joinData.getRole().contains("3") || joinData.getRole().contains("1");
    }

    public void setCloseResult(AudioRoomCloseResult closeResult) {
        this.closeResult = closeResult;
    }

    /**
     * Applies a partial room update. Null fields are left unchanged, and for backgrounds an empty
     * string clears the background. Updates for another room, or those arriving before room info
     * is loaded, are ignored.
     */
    public void updateRoomInfo(UpdateAudioRoomInfoBean roomInfoBean) {
        if (roomInfoBean == null) return;
        if (roomInfo == null) {
            return;
        }
        if (StringUtils2.isEmpty(roomId)) return;
        if (StringUtils2.isEmpty(roomInfoBean.getRoomid())) return;
        if (!roomInfoBean.getRoomid().equals(roomId)) return;

        // The notice is set on both roomInfo and the fragment's room info, and each only when its
        // notice holder exists.
        if (roomInfoBean.getRoom_notice() != null) {
            if (roomInfo != null && roomInfo.getRoom_notice() != null) {
                roomInfo.getRoom_notice().setNotice(roomInfoBean.getRoom_notice());
            }
            if(livePlayActivity != null && livePlayActivity.getContentFragment() != null){
                ContentFragment controlContentFragment = (ContentFragment) livePlayActivity.getContentFragment();
                if (controlContentFragment != null && controlContentFragment.getAudioRoomInfo() != null) {
                    if(controlContentFragment.getAudioRoomInfo().getRoom_notice() != null) {
                        controlContentFragment.getAudioRoomInfo().getRoom_notice().setNotice(roomInfoBean.getRoom_notice());
                    }
                }
            }
        }
        if (roomInfoBean.getRoom_bg() != null) {
            if(joinData != null){
                joinData.setRoom_bg(roomInfoBean.getRoom_bg());
            }
            // An empty image background clears the background. The false flag marks the image
            // form, not the video form.
            if (StringUtils2.isEmpty(roomInfoBean.getRoom_bg())) {
                if(livePlayActivity != null){
                    livePlayActivity.updateAudioRoomBg("", "", false);
                }
            } else {
                // A file already in the download dir with the same file name is reused. Otherwise
                // the background is downloaded. Two urls with the same file name share one cached
                // file.
                String fileName = StringUtil2.getFileName(roomInfoBean.getRoom_bg());
                File file = new File(AppStorage.DOWNLOAD_DIR + fileName);
                if(file.exists()) {
                    if(livePlayActivity != null){
                        livePlayActivity.updateAudioRoomBg(file.getPath(), roomInfoBean.getIs_custom_room_bg(), false);
                    }
                }
                else {
                    this.downloadRoomBackground(roomInfoBean.getRoom_bg(), roomInfoBean.getRoomid(), roomInfoBean.getIs_custom_room_bg(), false);
                }
            }
            // This event is sent only for the image background field, not for the video one.
            EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_018"));
        }

        // Same rules as the image background, with the true flag marking the video form.
        if (roomInfoBean.getRoom_bg_mp4() != null) {
            if(joinData != null){
                joinData.setRoom_bg_mp4(roomInfoBean.getRoom_bg_mp4());
            }
            if (StringUtils2.isEmpty(roomInfoBean.getRoom_bg_mp4())) {
                if(livePlayActivity != null){
                    livePlayActivity.updateAudioRoomBg("", "", true);
                }
            } else {
                String fileName = StringUtil2.getFileName(roomInfoBean.getRoom_bg_mp4());
                File file = new File(AppStorage.DOWNLOAD_DIR + fileName);
                if(file.exists()) {
                    if(livePlayActivity != null){
                        livePlayActivity.updateAudioRoomBg(file.getPath(), roomInfoBean.getIs_custom_room_bg(), true);
                    }
                }
                else {
                    downloadRoomBackground(roomInfoBean.getRoom_bg_mp4(), roomInfoBean.getRoomid(), roomInfoBean.getIs_custom_room_bg(), true);
                }
            }
        }

        // The medal info is copied both to roomInfo and to the fragment's own room info, which is
        // then used to refresh the ads.
        if (roomInfoBean.getMedal_info() != null) {
            if (roomInfo != null) {
                roomInfo.setMedal_info(roomInfoBean.getMedal_info());
            }
            if(livePlayActivity != null && livePlayActivity.getContentFragment() != null){
                ContentFragment controlContentFragment = (ContentFragment) livePlayActivity.getContentFragment();
                if (controlContentFragment != null && controlContentFragment.getAudioRoomInfo() != null) {
                    controlContentFragment.getAudioRoomInfo().setMedal_info(roomInfoBean.getMedal_info());
                    controlContentFragment.refreshAudioRoomAds();
                }
            }
        }

        if (roomInfoBean.getRoom_name() != null){
            if(livePlayActivity != null && livePlayActivity.getContentFragment() != null){
                ContentFragment controlContentFragment = (ContentFragment) livePlayActivity.getContentFragment();
                if (controlContentFragment != null){
                    controlContentFragment.setTitle(roomInfoBean.getRoom_name());
                }
            }
        }

        if (roomInfoBean.getRoom_pic() != null){
            if(livePlayActivity != null && livePlayActivity.getContentFragment() != null){
                ContentFragment controlContentFragment = (ContentFragment) livePlayActivity.getContentFragment();
                if (controlContentFragment != null){
                    controlContentFragment.loadRoomCover(roomInfoBean.getRoom_pic());
                }
            }
        }
    }

    /**
     * Closes the room only when roomId matches the current room and PK is not over. The closing
     * flag is set before the request starts. When no activity is passed, the attached
     * LivePlayActivity is used.
     */
    public void closeRoom(Activity activity, final String roomId, final String guest_id, final String selfGuestDownMikeText) {
        if (StringUtils2.isEmpty(roomId)) return;
        if (StringUtils2.isEmpty(this.roomId)) return;
        if (StringUtils2.nullToEmpty(this.roomId).equals(roomId)) {
            if (isPkOver()){
                return;
            }
            setClosing(true);
            if(activity == null){
                activity = livePlayActivity;
            }
            final Activity target = activity;
            new AudioRoomCloseTask(new AsyncTaskCallback<AudioRoomCloseResult>() {
                @Override
                public void doAfterAscTaskSuccess(AudioRoomCloseResult result) {
                    // The owner gets the end page. If the room screen is already gone, the end
                    // page opens over the current top activity, and then the room is exited and
                    // the floating view hidden here.
                    if (isRoomOwner()) {
                        if (DeviceHelper.isContextDestroyed(target)) {
                            if (ActivityStack.getInstance().getCurrentActivity() != null && ActivityStack.getInstance().getCurrentActivity().get() != null) {
                                Activity activity = (Activity) ActivityStack.getInstance().getCurrentActivity().get();
                                if (result != null && result.getData() != null) {
                                    Intent intent = new Intent(activity, LiveAudioRoomEndActivity.class);
                                    intent.putExtra("audio_room_end_page_bean", result.getData());
                                    activity.startActivity(intent);
                                }
                            }
                            exitRoom();
                            FloatingAudioRoomManager.getInstance().hideFloatingView();
                        } else {
                            if (result != null && result.getData() != null) {
                                Intent intent = new Intent(target, LiveAudioRoomEndActivity.class);
                                intent.putExtra("audio_room_end_page_bean", result.getData());
                                target.startActivity(intent);
                            }
                            target.finish();
                        }

                    } else {
                        // If a non-owner's screen is gone, the result is stored for later instead
                        // of opening the end page, and only the text passed in is shown.
                        if (DeviceHelper.isContextDestroyed(target)) {
                            if (result != null && result.getData() != null) {
                                setCloseResult(result);
                            }
                            ToastUtils.show(selfGuestDownMikeText);
                        } else {
                            if (result != null && result.getData() != null) {
                                Intent intent = new Intent(target, LiveAudioRoomEndActivity.class);
                                intent.putExtra("audio_room_end_page_bean", result.getData());
                                target.startActivity(intent);
                            }
                            target.finish();
                        }
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    // If the room was already cleared, a late error is ignored.
                    if (StringUtils2.isEmpty(LiveAudioRoomController.this.roomId)) return;
                    // A live screen is finished; otherwise the room is exited and the floating
                    // view hidden directly.
                    if (!DeviceHelper.isContextDestroyed(target)) {
                        target.finish();
                    } else {
                        exitRoom();
                        FloatingAudioRoomManager.getInstance().hideFloatingView();
                    }
                }
            }, roomId, guest_id).executeTask();
        }
    }

    /**
     * Disabled when the stored preference is "1" or when no PK time options are loaded.
     */
    public boolean isInvitePkEnabled() {
        return !"1".equals(PreferenceManager2.getInstance().getString("audio_KEY_INVITE_SETTING_PK_TIME")) && CollectionUtils.isNotEmpty(pkSettingValues);
    }

    public void setClosing(boolean closing) {
        this.closing = closing;
    }

    /**
     * Merges a partial guest update into roomInfo. Only non-null fields are copied, so null means
     * unchanged. Any copied field triggers one refresh of the fragment and of the stored room info
     * at the end. Nothing happens while roomInfo or its guest info is missing.
     */
    public void updateGuestInfo(AudioRoomGuestInfoBean guestInfoBean) {
        if(!isAudioRoomType()){
            return;
        }
        if (roomInfo == null) return;
        boolean shouldRefresh = false;
        AudioRoomGuestInfoBean info = roomInfo.getGuest_info();
        if (info != null) {
            if (guestInfoBean.getBase_price() != null) {
                roomInfo.getGuest_info().setBase_price(guestInfoBean.getBase_price());
                shouldRefresh = true;
            }
            if (guestInfoBean.getEmpty_text() != null) {
                roomInfo.getGuest_info().setEmpty_text(guestInfoBean.getEmpty_text());
                shouldRefresh = true;
            }
            if (guestInfoBean.getExpire_days() != null) {
                roomInfo.getGuest_info().setExpire_days(guestInfoBean.getExpire_days());
                shouldRefresh = true;
            }
            if (guestInfoBean.getExpire_desc() != null) {
                roomInfo.getGuest_info().setExpire_desc(guestInfoBean.getExpire_desc());
                shouldRefresh = true;
            }
            // The old guest id must be read before it is overwritten, because scheduleRefresh runs
            // only when the id actually changes. A null current id counts as a change.
            if (guestInfoBean.getGuest_id() != null) {
                String updatedGuestId = guestInfoBean.getGuest_id();
                String currentGuestId = roomInfo.getGuest_info().getGuest_id();
                if (!StringUtils2.nullToEmpty(updatedGuestId).equals(currentGuestId)) {
                    scheduleRefresh();
                }
                roomInfo.getGuest_info().setGuest_id(guestInfoBean.getGuest_id());
                shouldRefresh = true;
            }
            if (guestInfoBean.getMax_auction_price() != null) {
                roomInfo.getGuest_info().setMax_auction_price(guestInfoBean.getMax_auction_price());
                shouldRefresh = true;
            }
            if (guestInfoBean.getTag() != null) {
                roomInfo.getGuest_info().setTag(guestInfoBean.getTag());
                shouldRefresh = true;
            }
            if (guestInfoBean.getMax_auction_price_title() != null) {
                roomInfo.getGuest_info().setMax_auction_price_title(guestInfoBean.getMax_auction_price_title());
                shouldRefresh = true;
            }
            if (guestInfoBean.getRelation() != null) {
                roomInfo.getGuest_info().setRelation(guestInfoBean.getRelation());
                shouldRefresh = true;
            }
            if (guestInfoBean.getRelation_icon() != null) {
                roomInfo.getGuest_info().setRelation_icon(guestInfoBean.getRelation_icon());
                shouldRefresh = true;
            }
            if (guestInfoBean.getRelation_level() != null) {
                roomInfo.getGuest_info().setRelation_level(guestInfoBean.getRelation_level());
                shouldRefresh = true;
            }
            if (guestInfoBean.getRelation_empty_icon() != null) {
                roomInfo.getGuest_info().setRelation_empty_icon(guestInfoBean.getRelation_empty_icon());
                shouldRefresh = true;
            }
            if (guestInfoBean.getRelation_level_tag() != null) {
                roomInfo.getGuest_info().setRelation_level_tag(guestInfoBean.getRelation_level_tag());
                shouldRefresh = true;
            }
            if (guestInfoBean.getEmpty_level_desc() != null){
                roomInfo.getGuest_info().setEmpty_level_desc(guestInfoBean.getEmpty_level_desc());
                shouldRefresh = true;
            }
            if (guestInfoBean.getRelation_name() != null){
                roomInfo.getGuest_info().setRelation_name(guestInfoBean.getRelation_name());
                shouldRefresh = true;
            }
            if (guestInfoBean.getTop_relation_info() != null){
                roomInfo.getGuest_info().setTop_relation_info(guestInfoBean.getTop_relation_info());
                shouldRefresh = true;
            }
            if(guestInfoBean.getRelation_current_level() != null){
                roomInfo.getGuest_info().setRelation_current_level(guestInfoBean.getRelation_current_level());
                shouldRefresh = true;
            }
            if(guestInfoBean.getRelation_current_progress_desc() != null){
                roomInfo.getGuest_info().setRelation_current_progress_desc(guestInfoBean.getRelation_current_progress_desc());
                shouldRefresh = true;
            }
            if(guestInfoBean.getRelation_current_progress() != null){
                roomInfo.getGuest_info().setRelation_current_progress(guestInfoBean.getRelation_current_progress());
                shouldRefresh = true;
            }
            if(guestInfoBean.getRelation_next_level() != null){
                roomInfo.getGuest_info().setRelation_next_level(guestInfoBean.getRelation_next_level());
                shouldRefresh = true;
            }
            if (guestInfoBean.getBottom_auction_price_desc() != null){
                roomInfo.getGuest_info().setBottom_auction_price_desc(guestInfoBean.getBottom_auction_price_desc());
                shouldRefresh = true;
            }
            // If no local userinfo exists yet, the whole object is taken. Otherwise it is merged
            // field by field like the outer fields.
            if (guestInfoBean.getUserinfo() != null) {
                if (roomInfo.getGuest_info().getUserinfo() == null) {
                    roomInfo.getGuest_info().setUserinfo(guestInfoBean.getUserinfo());
                    shouldRefresh = true;
                } else {
                    if (guestInfoBean.getUserinfo().getUserid() != null) {
                        roomInfo.getGuest_info().getUserinfo().setUserid(guestInfoBean.getUserinfo().getUserid());
                        shouldRefresh = true;
                    }
                    if (guestInfoBean.getUserinfo().getAvatar() != null) {
                        roomInfo.getGuest_info().getUserinfo().setAvatar(guestInfoBean.getUserinfo().getAvatar());
                        shouldRefresh = true;
                    }
                    if (guestInfoBean.getUserinfo().getAvatar_frame_image() != null) {
                        roomInfo.getGuest_info().getUserinfo().setAvatar_frame_image(guestInfoBean.getUserinfo().getAvatar_frame_image());
                        shouldRefresh = true;
                    }
                    if (guestInfoBean.getUserinfo().getAvatar_frame_image_anim() != null) {
                        roomInfo.getGuest_info().getUserinfo().setAvatar_frame_image_anim(guestInfoBean.getUserinfo().getAvatar_frame_image_anim());
                        shouldRefresh = true;
                    }
                    if (guestInfoBean.getUserinfo().getNickname() != null) {
                        roomInfo.getGuest_info().getUserinfo().setNickname(guestInfoBean.getUserinfo().getNickname());
                        shouldRefresh = true;
                    }
                    if (guestInfoBean.getUserinfo().getMike_status() != null) {
                        roomInfo.getGuest_info().getUserinfo().setMike_status(guestInfoBean.getUserinfo().getMike_status());
                        shouldRefresh = true;
                    }
                    if (guestInfoBean.getUserinfo().getMike_desc() != null) {
                        roomInfo.getGuest_info().getUserinfo().setMike_desc(guestInfoBean.getUserinfo().getMike_desc());
                        shouldRefresh = true;
                    }
                    
                    if (guestInfoBean.getUserinfo().getVad_svga() != null) {
                        roomInfo.getGuest_info().getUserinfo().setVad_svga(guestInfoBean.getUserinfo().getVad_svga());
                        shouldRefresh = true;
                    }
                        if (guestInfoBean.getUserinfo().getGuest_id() != null) {
                            roomInfo.getGuest_info().getUserinfo().setGuest_id(guestInfoBean.getUserinfo().getGuest_id());
                            shouldRefresh = true;
                    }
                    
                    if (guestInfoBean.getUserinfo().getUsername() != null) {
                        roomInfo.getGuest_info().getUserinfo().setUsername(guestInfoBean.getUserinfo().getUsername());
                        shouldRefresh = true;
                    }
                    if (guestInfoBean.getUserinfo().getGold_num() != null) {
                        roomInfo.getGuest_info().getUserinfo().setGold_num(guestInfoBean.getUserinfo().getGold_num());
                        shouldRefresh = true;
                    }
                }
            }
        }
        if (shouldRefresh) {
            if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
                ContentFragment controlContentFragment = (ContentFragment) livePlayActivity.getContentFragment();
                controlContentFragment.setAudioRoomInfo(roomInfo);
                controlContentFragment.refreshAudioRoomView(false);
            }
            setRoomInfo(roomInfo);
            applyRoomInfo(roomInfo);
        }
    }

    /**
     * Leaves the room, or first asks the user or server. If the exit confirmation is shown,
     * leaving happens only from its onClose. With no activity attached, it leaves at once. With
     * waiting users, a server check runs first.
     */
    public void handleRoomEntry(final RoomFloatListener floatListener) {
        if (showExitConfirm(new RoomExitListener() {
            @Override
            public void onClose() {
                leaveRoom(floatListener);
            }

            @Override
            public void onExit() {

            }
        })) return;
        if (livePlayActivity == null) {
            leaveRoom(floatListener);
            return;
        }
        if (getInstance().hasWaitingUsers() && StringUtils2.isNotEmpty(roomId)) {
            // The static exiting flag lets only one check run at a time. A second call while a
            // check is pending returns without leaving.
            boolean exiting = AudioRoomCheckExitTask.exiting;
            if (exiting) {
                return;
            }
            // The flag is set before the task starts so a quick repeat call is already blocked.
            AudioRoomCheckExitTask.exiting = true;
            new AudioRoomCheckExitTask(new CloseExitCallback(this, floatListener), roomId).executeTask();
        } else {
            leaveRoom(floatListener);
        }
    }

    /**
     * getPk_data() is read only after hasPkData() returns true.
     */
    public boolean isPkTypeOne() {
        if (hasPkData()) {
            return "1".equals(roomInfo.getPk_data().getPk_type());
        } else {
            return false;
        }
    }

    /**
     * Logs only while AppSession.sessionFlag is set.
     */
    public void setFrozenGoldCount(String frozenGoldCount) {
        this.frozenGoldCount = frozenGoldCount;
        if(AppSession.sessionFlag){
            Logger.errorTagged("LiveAudioRoomManager", "当前冻结金币数量：" + frozenGoldCount);
        }
    }

    /**
     * The hot list is stored even when the screen is gone. The UI refresh runs only when the
     * fragment is added and has a view.
     */
    public void updateHotList(CmdBean hotListBean) {
        if(joinData == null || hotListBean == null){
            return;
        }

        joinData.setHotlist(hotListBean);

        if(DeviceHelper.isContextDestroyed(livePlayActivity)){
            return;
        }

        ContentFragment controlContentFragment = (ContentFragment) livePlayActivity.getContentFragment();
        if(controlContentFragment == null || !controlContentFragment.isAdded() || controlContentFragment.getView() == null){
            return;
        }

        controlContentFragment.refreshAudioRoomInfo();
    }

    /**
     * 结束游戏弹窗
     */
    public void showEndGamePopup() {
        if(roomInfo == null || livePlayActivity == null){
            return;
        }

        GameAudioRoomBean nowGame = roomInfo.getNowGame();
        if(nowGame == null){
            return;
        }

        if(nowGame.getEnd_game_popup() != null){
            DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
            DialogButton buttonBean = nowGame.getEnd_game_popup();
            dialogButtonHandler.setCallback(new ResultCallback() {
                @Override
                public void callback(int resultCode, Object result) {

                }

                @Override
                public void callback(int resultCode, Object result1, Object result2, Object result3) {
                    if(result3 instanceof DialogButton){
                        DialogButton dialogButton = (DialogButton) result3;
                        if("obdario://tag_confirm".equals(dialogButton.getTag())){
                            joinGameRoom();
                        }
                    }
                }
            });
            dialogButtonHandler.showButtonDialog(livePlayActivity, 0, buttonBean.getContent(), buttonBean.getText(),
                    "", buttonBean.getButton());
        }else {
            joinGameRoom();
        }
    }

    public boolean isRoomModeOne(){
        return pageIndex == 1;
    }

    public void setLocked(boolean isGiftOpen) {
        this.giftOpen = isGiftOpen;
    }

    /**
     * Counts up or down and never goes below zero. guestId is true exactly when the count is above
     * zero. For example, 0 and a decrease stays 0, and 1 and an increase becomes 2. For admins,
     * updateGuestStatus(1) runs on every change.
     */
    public void adjustPendingCount(boolean increase) {
        if(increase){
            seatIndex = seatIndex + 1;
        }else {
            seatIndex = seatIndex - 1;
            if(seatIndex < 0){
                this.seatIndex = 0;
            }
        }
        guestId = seatIndex > 0;
        if (hasAdminRole()) {
            updateGuestStatus(1);
        }
    }
}
