package com.obdario.audioroom.manager;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.R;
import com.obdario.audioroom.model.AudioRoomAuctionStartCmdBean;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.AudioRoomListBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.LiveAudioRoomUpdateSaleCmdBean;
import com.obdario.audioroom.model.result.AudioRoomCloseResult;
import com.obdario.audioroom.model.result.AudioRoomJoinResultBean;
import com.obdario.audioroom.model.result.AudioRoomSaleCheckEndResult;
import com.obdario.audioroom.model.result.AudioRoomSaleGuestQueueResult;
import com.obdario.audioroom.model.result.LiveAudioRoomHourResult;
import com.obdario.audioroom.model.result.LiveAudioRoomInfoResult;
import com.obdario.audioroom.view.AuctionBidAnimationBaseView;
import com.obdario.audioroom.view.AuctionBidAnimationView;
import com.obdario.audioroom.view.LiveAudioRoomView;
import com.obdario.audioroom.view.dialog.AudioRoomSaleEndDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomApplySaleQueueDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomDetailsDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomHourRankDialog;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.game.model.GameAudioRoomBean;
import com.obdario.game.asynctask.CommonTagKeyTask;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.entity.LivePkIntercationStatusBean;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.audioroom.task.AudioRoomSaleCheckEndMapTask;
import com.obdario.audioroom.task.AudioRoomSaleCheckEndTask;
import com.obdario.audioroom.task.AudioRoomSaleGuestQueueTask;
import com.obdario.audioroom.task.CommonTagByFourParamsTask;
import com.obdario.audioroom.task.CommonTagDetailTask;
import com.obdario.audioroom.task.CommonTagQueryTask2;
import com.obdario.audioroom.task.CommonTagSingleTask2;
import com.obdario.audioroom.task.CommonTagWithOptionsTask;
import com.obdario.audioroom.task.LiveAudioRoomHourTask;
import com.obdario.audioroom.task.LiveAudioRoomInfoTask;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Controller for the live audio room shown in a LivePlayActivity. It is reached through
 * getInstance(), and every UI step first checks that the activity and its fragments are present.
 */
public class LiveAudioRoomController {

    LivePlayActivity livePlayActivity;
    
    private String roomId;
    private AudioRoomInfoBean roomInfo;

    private AudioRoomCloseResult closeResult;
    private AudioRoomJoinResultBean.DataBean joinData;
    private List<AudioRoomListBean> roomList = new ArrayList<>();
    private List<String> excludedRoomIds = new ArrayList<>();
    private boolean allowAnimation = true;
    private long lastUpdateTime;
    public boolean inSaleMode = false;

    /**
     * Replaces the contents of the held list rather than keeping the caller's list, so later
     * changes to the argument do not show here. A null or empty argument leaves the room list
     * empty.
     */
    public void setRoomList(List<AudioRoomListBean> list) {
        if (roomList == null) {
            roomList = new ArrayList<>();
        }
        roomList.clear();
        if (CollectionUtils.isNotEmpty(list)) {
            // Rooms whose ids are excluded are left out of the list
            if (CollectionUtils.isNotEmpty(excludedRoomIds)) {
                // Filtering keeps the input order. With no excluded ids, the whole list is copied
                // as is.
                for (int i = 0; i < list.size(); i++) {
                    AudioRoomListBean audioRoomListBean = list.get(i);
                    if (!excludedRoomIds.contains(audioRoomListBean.getRoomid())) {
                        roomList.add(audioRoomListBean);
                    }
                }
            } else {
                roomList.addAll(list);
            }
        }
    }

    /**
     * Does nothing without PK data, without a bean or without a current room id.
     */
    public void updatePkStatus(LivePkIntercationStatusBean bean) {
        if (!hasPkData()) {
            return;
        }
        if (bean == null) {
            return;
        }
        if (StringUtils2.isEmpty(getRoomId())) {
            return;
        }
        if (livePlayActivity != null) {
            ContentFragment contentFragment = livePlayActivity.getContentFragment();
            if (contentFragment != null) {
                LiveAudioRoomView roomView = contentFragment.getAudioRoomView();
                if (roomView != null) {
                    roomView.updatePkInteractionStatus(bean);
                }
            }
        }
    }
    /**
     * The guard checks the controller's current room, while the check request is sent for the
     * argument.
     */
    public void checkSaleEnd(String roomId) {
        if (StringUtils2.isEmpty(getRoomId())) {
            return;
        }
        if (livePlayActivity == null) {
            return;
        }
        new AudioRoomSaleCheckEndTask(roomId, new AsyncTaskCallback<AudioRoomSaleCheckEndResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomSaleCheckEndResult result) {
                // The response can arrive after the activity is gone, so nothing is shown in that
                // case.
                if (DeviceHelper.isContextInvalid(livePlayActivity)) {
                    return;
                }
                if (result == null || result.getData() == null) {
                    return;
                }
                // Without buttons the sale is ended automatically, otherwise the user chooses in a dialog
                if (CollectionUtils.isEmpty(result.getData().getButton_list())) {
                    // The auto-end request always names the controller's current room, not the
                    // argument, and marks itself with auto=1.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("roomid", LiveAudioRoomController.getInstance().getRoomId());
                    params.put("guest_id", result.getData().getGuest_id());
                    params.put("auto", "1");
                    // Bidder id and price are sent together, and only when the check result names
                    // a bidder.
                    if (StringUtils2.isNotEmpty(result.getData().getBidder_userid())) {
                        params.put("bidder_userid", result.getData().getBidder_userid());
                        params.put("bidder_price", result.getData().getBidder_price());
                    }
                    new AudioRoomSaleCheckEndMapTask(params, new AsyncTaskCallback<AudioRoomSaleCheckEndResult>() {
                        @Override
                        public void doAfterAscTaskSuccess(AudioRoomSaleCheckEndResult result) {
                            if (result != null) {
                                ToastUtils.show(result.getContent());
                            }
                        }

                        @Override
                        public void doAfterAscTaskError(NetResult netResult) {
                            ToastUtils.show(netResult.getMessage());
                        }
                    }).executeTask();
                } else {
                    AudioRoomSaleEndDialog dialog = new AudioRoomSaleEndDialog(livePlayActivity);
                    dialog.setSaleEndData(result.getData());
                    dialog.show();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }).executeTask();
    }

    /**
     * Shows the server message, then sends the event so listeners can refresh.
     */
    public void requestCommonTagDetail(String userId) {
        new CommonTagDetailTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                ToastUtils.show(result.getContent());
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0214"));
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }, userId).executeTask();
    }
    /**
     * Does nothing unless this is an audio room and the activity is still usable.
     */
    public void applyForSaleQueue(String roomId) {
        if (DeviceHelper.isContextInvalid(livePlayActivity)) {
            return;
        }
        if (!isAudioRoomType()) {
            return;
        }
        // Avoid starting a second request while one is pending
        if (AudioRoomSaleGuestQueueTask.isLoading) {
            return;
        }
        // The flag is raised before the task runs, so further calls return at once until it is
        // cleared again.
        AudioRoomSaleGuestQueueTask.isLoading = true;
        new AudioRoomSaleGuestQueueTask(roomId, new AsyncTaskCallback<AudioRoomSaleGuestQueueResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomSaleGuestQueueResult result) {
                if (DeviceHelper.isContextInvalid(livePlayActivity)) {
                    return;
                }
                if (result == null || result.getData() == null) {
                    return;
                }
                // The dialog gets the room id passed in, together with the queue data from the
                // response.
                LiveAudioRoomApplySaleQueueDialog dialog = new LiveAudioRoomApplySaleQueueDialog(livePlayActivity);
                dialog.setRoomId(roomId);
                dialog.setQueueData(result.getData());
                dialog.show();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }).executeTask();
    }

    /**
     * The sale update is applied even when there is no activity or animation container. Only the
     * animation depends on those views.
     */
    public void showAuctionBidAnimation(LiveAudioRoomUpdateSaleCmdBean auctionCmdBean) {
        if (!isAudioRoomType()) {
            return;
        }
        if (auctionCmdBean == null) {
            return;
        }
        if (StringUtils2.isEmpty(roomId)) {
            return;
        }
        applySaleUpdate(auctionCmdBean);
        if (livePlayActivity != null) {
            ContentFragment contentFragment = livePlayActivity.getContentFragment();
            if (contentFragment != null) {
                if (contentFragment.getAuctionAnimationContainer() != null) {
                    RelativeLayout layout = contentFragment.getAuctionAnimationContainer();
                    // There is at most one bid animation at a time, found by its fixed id.
                    AuctionBidAnimationBaseView view = layout.findViewById(R.id.view_gift_auction_holder);
                    if (view != null) {
                        // A newer animation is already showing
                        if (view.getTime() > StringUtil2.parseNumber(auctionCmdBean.getTime())) {
                            return;
                        }
                        view.stopAnimation();
                        layout.removeView(view);
                    }
                    AuctionBidAnimationView auctionBidAnimationView = new AuctionBidAnimationView(livePlayActivity);
                    // The fixed id lets the next command find and replace this view.
                    auctionBidAnimationView.setId(R.id.view_gift_auction_holder);
                    auctionBidAnimationView.setUserAvatar(auctionCmdBean.getAuction_avatar());
                    auctionBidAnimationView.setBidText(auctionCmdBean.getAuction_gift_num());
                    auctionBidAnimationView.setTitleAndNumImage(auctionCmdBean.getTitle_img(), auctionCmdBean.getNum_img());
                    // Fills the container and aligns to its bottom edge.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layout.addView(auctionBidAnimationView, layoutParams);
                    auctionBidAnimationView.playAnimation();
                }
            }
        }
    }
    /**
     * Returns when the activity is no longer usable or there is no current room.
     */
    public void requestPkData() {
        if (DeviceHelper.isContextInvalid(livePlayActivity)) {
            return;
        }
        if (StringUtils2.isEmpty(getRoomId())) {
            return;
        }
        // A missing PK side is sent as an empty position.
        String position_1 = "";
        String position_2 = "";
        if (roomInfo != null && roomInfo.getPk_data() != null) {
            if (roomInfo.getPk_data().getLeft_room() != null) {
                position_1 = roomInfo.getPk_data().getLeft_room().getPk_id();
            }
            if (roomInfo.getPk_data().getRight_room() != null) {
                position_2 = roomInfo.getPk_data().getRight_room().getPk_id();
            }
        }
        // No callback is passed, so the outcome of this request is not handled here.
        new CommonTagWithOptionsTask(null, getRoomId(), position_1, position_2).executeTask();
    }
    /**
     * Same pattern as the detail request, with its own event code.
     */
    public void requestCommonTagQuery(String backtaskid) {
        new CommonTagQueryTask2(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                ToastUtils.show(result.getContent());
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0216"));
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }, backtaskid).executeTask();
    }

    /**
     * Either a room id or a user id is enough. The call is skipped only when both are empty.
     */
    public void showRoomDetails(Context context, String roomId, String uid) {
        if (StringUtils2.isEmpty(roomId) && StringUtils2.isEmpty(uid)) {
            return;
        }
        // Only one room info request runs at a time. Calls made while one is loading are dropped,
        // not queued.
        if (LiveAudioRoomInfoTask.isLoading) {
            return;
        }
        LiveAudioRoomInfoTask.isLoading = true;
        new LiveAudioRoomInfoTask(roomId, uid, new AsyncTaskCallback<LiveAudioRoomInfoResult>() {
            @Override
            public void doAfterAscTaskSuccess(LiveAudioRoomInfoResult result) {
                // The dialog is built on the context passed in, not on the activity, so that
                // context is the one checked.
                if (DeviceHelper.isContextInvalid(context)) {
                    return;
                }
                if (result == null || result.getData() == null) {
                    return;
                }
                LiveAudioRoomDetailsDialog dialog = new LiveAudioRoomDetailsDialog(context);
                dialog.setRoomInfoResult(result);
                dialog.setRoomId(roomId);
                dialog.show();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }).executeTask();
    }

    /**
     * Merges an auction start command into the current room info. The UI is refreshed only when at
     * least one part was applied.
     */
    public void onAuctionStart(AudioRoomAuctionStartCmdBean startCmdBean) {
        if (!isAudioRoomType()) {
            return;
        }
        boolean flag = false;
        if (startCmdBean.getGuest_info() != null) {
            if (roomInfo != null) {
                // Values the command leaves out are taken from the current guest info
                if (startCmdBean.getGuest_info().getAuction_end_time() == null) {
                    startCmdBean.getGuest_info().setAuction_end_time(roomInfo.getGuest_info().getAuction_end_time());
                }
                if (startCmdBean.getGuest_info().getAuction_precision_time() == null) {
                    startCmdBean.getGuest_info().setAuction_precision_time(roomInfo.getGuest_info().getAuction_precision_time());
                }
                if (startCmdBean.getGuest_info().getDuration_prefix() == null) {
                    startCmdBean.getGuest_info().setDuration_prefix(roomInfo.getGuest_info().getDuration_prefix());
                }
                if (startCmdBean.getGuest_info().getReturn_gift_id() == null) {
                    startCmdBean.getGuest_info().setReturn_gift_id(roomInfo.getGuest_info().getReturn_gift_id());
                }
                if (startCmdBean.getGuest_info().getReturn_gift_svga() == null) {
                    startCmdBean.getGuest_info().setReturn_gift_svga(roomInfo.getGuest_info().getReturn_gift_svga());
                }
                if (startCmdBean.getGuest_info().getReturn_gift_box_name() == null) {
                    startCmdBean.getGuest_info().setReturn_gift_box_name(roomInfo.getGuest_info().getReturn_gift_box_name());
                }
                if (startCmdBean.getGuest_info().getReturn_gift_click_toast() == null) {
                    startCmdBean.getGuest_info().setReturn_gift_click_toast(roomInfo.getGuest_info().getReturn_gift_click_toast());
                }
                // The guest info object is replaced by the command's own object, after its gaps
                // have been filled.
                roomInfo.setGuest_info(startCmdBean.getGuest_info());
                flag = true;
            }
            // Guest operation state is taken only when the current user is the guest being
            // auctioned.
            if (startCmdBean.getGuest_info().getUserinfo() != null && CommonUtils.isSelf(startCmdBean.getGuest_info().getUserinfo().getUserid())) {
                if (roomInfo != null) {
                    roomInfo.setGuest_operate(startCmdBean.getGuest_operate());
                    flag = true;
                }
            }
        }
        if (startCmdBean.getWait_guest() != null) {
            if (roomInfo != null) {
                roomInfo.setWait_guest(startCmdBean.getWait_guest());
                flag = true;
            }
        }
        // The middle button is chosen by role. The owner or auctioneer gets the homeowner config,
        // the guest gets the guest config, and everyone else gets the other config. If the
        // matching config is missing, the current button stays.
        if (startCmdBean.getMiddle_button_config() != null) {
            if (isRoomOwner() || isAuctioneer()) {
                if (startCmdBean.getMiddle_button_config().getHomeowner() != null) {
                    if (roomInfo != null) {
                        roomInfo.setMiddle_button(startCmdBean.getMiddle_button_config().getHomeowner());
                        flag = true;
                    }
                }
            } else {
                if (CommonUtils.isSelf(startCmdBean.getGuest_userid())) {
                    if (startCmdBean.getMiddle_button_config().getGuest() != null) {
                        if (roomInfo != null) {
                            roomInfo.setMiddle_button(startCmdBean.getMiddle_button_config().getGuest());
                            flag = true;
                        }
                    }
                } else {
                    if (startCmdBean.getMiddle_button_config().getOther() != null) {
                        if (roomInfo != null) {
                            roomInfo.setMiddle_button(startCmdBean.getMiddle_button_config().getOther());
                            flag = true;
                        }
                    }
                }
            }
        }
        // The fragment is updated before the controller stores and applies the same room info.
        if (flag) {
            if (livePlayActivity != null && livePlayActivity.getContentFragment() != null) {
                livePlayActivity.getContentFragment().updateAudioRoomInfo(roomInfo);
                livePlayActivity.getContentFragment().refreshAudioRoom(false);
            }

            setRoomInfo(roomInfo);
            applyRoomInfo(roomInfo);
        }
    }


    /**
     * Needs a room id, room info, an activity and a current game. The game room code is taken from
     * the current game.
     */
    public void joinGameRoom() {
        if (StringUtils2.isEmpty(roomId)) {
            return;
        }
        if (roomInfo == null) {
            return;
        }
        if (livePlayActivity == null) {
            return;
        }
        GameAudioRoomBean nowGame = roomInfo.getNowGame();
        if (nowGame == null) {
            return;
        }
        new CommonTagKeyTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }, roomId, nowGame.getGame_roomcode()).executeTask();
    }

    /**
     * On success two events are sent, one after the other, after the toast.
     */
    public void requestCommonTagSingle(String userId) {
        new CommonTagSingleTask2(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                ToastUtils.show(result.getContent());
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0215"));
                EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_002"));
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }, userId).executeTask();
    }

    public void showDialogButton(DialogButton button) {
        if (livePlayActivity == null) {
            return;
        }
        new DialogButtonHandler().handle(livePlayActivity, 0, "", button);
    }

    /**
     * The stop request is sent only when a right-side room is known. The local PK view is cleared
     * in every case once a room id exists.
     */
    public void stopPk() {
        if (StringUtils2.isEmpty(roomId)) {
            return;
        }
        if (roomInfo != null && roomInfo.getPk_data() != null && roomInfo.getPk_data().getRight_room() != null) {
            String rightRoomId = roomInfo.getPk_data().getRight_room().getRoomid();
            String position_1 = "";
            String position_2 = "";
            if (roomInfo != null && roomInfo.getPk_data() != null) {
                if (roomInfo.getPk_data().getLeft_room() != null) {
                    position_1 = roomInfo.getPk_data().getLeft_room().getPk_id();
                }
                if (roomInfo.getPk_data().getRight_room() != null) {
                    position_2 = roomInfo.getPk_data().getRight_room().getPk_id();
                }
            }
            // Positions are the PK ids of both sides. A missing left side is sent as empty.
            new CommonTagByFourParamsTask(roomId, rightRoomId, position_1, position_2, null).executeTask();
        }
        if (livePlayActivity != null) {
            ContentFragment contentFragment = livePlayActivity.getContentFragment();
            if (contentFragment != null) {
                LiveAudioRoomView roomView = contentFragment.getAudioRoomView();
                if (roomView != null) {
                    roomView.clearPkView();
                }
            }
        }
    }
    /**
     * Does nothing before join data exists. The user must be found on a mic, otherwise no request
     * is sent.
     */
    public void requestDownMike(Context context) {
        if (joinData == null) {
            return;
        }
        // Ask for confirmation first when the server supplies a popup
        if (joinData.getDown_mike_popup() != null) {
            CommonUtils.showPopupDialog(context, joinData.getDown_mike_popup(), true, new ResultCallback() {
                @Override
                public void callback(int result, Object o1, Object o2, Object o3) {
                }

                @Override
                public void callback(int result, Object object) {
                    // Only a result of 1 goes on to leave the mic. Any other result, including
                    // dismissal, does nothing.
                    if (result == 1) {
                        CommonAudioRoomUserBean userBean = findMicUser(AppSession.getInstance().getUserId());
                        if (userBean != null) {
                            // The query is built by hand. For example, room r1 and position 3 give
                            // roomid=r1&position=3.
                            String params = "roomid=" + roomId;
                            params += "&position=" + userBean.getPosition();
                            requestRoomTag(params);
                        }
                    }
                }
            });
        } else {
            // Without a popup, the user leaves the mic at once with the same request.
            CommonAudioRoomUserBean userBean = findMicUser(AppSession.getInstance().getUserId());
            if (userBean != null) {
                String params = "roomid=" + roomId;
                params += "&position=" + userBean.getPosition();
                requestRoomTag(params);
            }
        }
    }
    /**
     * There is no room id check here. Calls made while the hour rank is loading are dropped.
     */
    public void showHourRank() {
        if (LiveAudioRoomHourTask.isLoading) {
            return;
        }
        LiveAudioRoomHourTask.isLoading = true;
        new LiveAudioRoomHourTask(roomId, new AsyncTaskCallback<LiveAudioRoomHourResult>() {
            @Override
            public void doAfterAscTaskSuccess(LiveAudioRoomHourResult result) {
                if (DeviceHelper.isContextInvalid(livePlayActivity)) {
                    return;
                }
                if (result == null || result.getData() == null) {
                    return;
                }
                // The dialog is created only while the activity is still usable and the response
                // carries data.
                LiveAudioRoomHourRankDialog dialog = new LiveAudioRoomHourRankDialog(livePlayActivity);
                dialog.setRoomId(roomId);
                dialog.setHourRankData(result.getData());
                dialog.show();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }).executeTask();
    }


}
