package com.obdario.audioroom.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.audioroom.activity.LiveAudioRoomEndActivity;
import com.obdario.audioroom.callback.RoomExitListener;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.AudioRoomListBean;
import com.obdario.audioroom.model.AudioRoomPkRoomInfo;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.result.AudioRoomCloseResult;
import com.obdario.audioroom.model.result.AudioRoomInsidePkSettingResult;
import com.obdario.audioroom.model.result.AudioRoomJoinResultBean;
import com.obdario.audioroom.model.result.AudioRoomMicInfoResultBean;
import com.obdario.audioroom.model.result.AudioRoomPkTypeCheckResult;
import com.obdario.audioroom.service.LiveAudioRoomService;
import com.obdario.audioroom.task.AudioRoomInsidePkSettingTask;
import com.obdario.audioroom.task.AudioRoomMicInfoTask;
import com.obdario.audioroom.task.AudioRoomPkTypeCheckFetchTask;
import com.obdario.audioroom.task.CommonTagStringTask;
import com.obdario.audioroom.task.CommonTagTripleStringTask;
import com.obdario.audioroom.task.QuadCommonTagAltFetchTask;
import com.obdario.audioroom.task.SingleCommonTagFetchTask;
import com.obdario.audioroom.view.LiveAudioRoomView;
import com.obdario.audioroom.view.dialog.AudioRoomThreeDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomInsideClosePkDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomMicInfoDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomPkInsideStartDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomPkPlayDialog;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.stream.LiveStreamController;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.me.model.bean.CommonTagBean;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音房数据的全局管理器
 */
public class LiveAudioRoomController {

    // ==================== 单例模式 ====================
    /** 单例实例 */
    private static volatile LiveAudioRoomController instance;

    // ==================== 页面和视图引用 ====================
    /** 当前活动页面 */
    LivePlayActivity livePlayActivity;

    // ==================== 核心数据 ====================
    /** 房间ID */
    private String roomId;

    /**
     * Reset to "" rather than null by clearPendingRoomId.
     */
    private String frozenGoldCount;

    /** 房间基础信息 */
    private AudioRoomInfoBean roomInfo;

    /** PK对战使用的流会话 */
    private LiveStreamController pkSession;

    /** 房间列表数据 */
    private List<AudioRoomListBean> roomList = new ArrayList<>();

    /** 房间关闭后的结算数据 */
    private AudioRoomCloseResult closeResult;

    /** 房间加入返回的详细数据 */
    private AudioRoomJoinResultBean.DataBean joinData;

    // ==================== 用户角色状态 ====================
    private int seatIndex = 0;

    /**
     * Written only by setSeatIndex, and true exactly when seatIndex > 0.
     */
    private boolean guestId = false;

    /**
     * Written only by setGuestCount, and true exactly when guestCount > 0.
     */
    private boolean hasGuests = false;

    private int guestCount = 0;

    /** PK对方房间ID */
    private String pkRoomId = "";

    // ==================== 功能开关状态 ====================
    /** 上次刷新送礼列表的时间戳（用于节流） */
    private long lastUpdateTime;

    /** 礼物功能是否开启 */
    private boolean giftOpen = false;

    private boolean isSpeaking;

    public boolean enabled;

    private boolean closing = false;

    private boolean isDelayHistoryMessage = true;

    private boolean allowAnimation = true;

    public boolean inSaleMode = false;

    public void showInsidePkSetting() {
        if (DeviceHelper.isContextDestroyed(livePlayActivity)) {
            return;
        }
        if (StringUtils2.isEmpty(getRoomId())) {
            return;
        }
        // The flag is static on the task class, so it is shared by every controller instance. It
        // is set before the request starts so that repeated taps during a request return early and
        // do not open a second dialog.
        if (AudioRoomInsidePkSettingTask.isRunning) {
            return;
        }
        AudioRoomInsidePkSettingTask.isRunning = true;
        new AudioRoomInsidePkSettingTask(getRoomId(), new AsyncTaskCallback<AudioRoomInsidePkSettingResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomInsidePkSettingResult result) {
                // The callback can arrive after the page has closed. The activity is checked again
                // before a dialog is built on it.
                if (DeviceHelper.isContextDestroyed(LiveAudioRoomController.this.livePlayActivity)) {
                    return;
                }
                if (result != null && result.getData() != null) {
                    LiveAudioRoomPkInsideStartDialog dialog = new LiveAudioRoomPkInsideStartDialog(LiveAudioRoomController.this.livePlayActivity);
                    dialog.setData(result.getData());
                    dialog.show();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }).executeTask(new Void[0]);
    }

    /**
     * Returns true when the user is busy elsewhere, and the caller should stop. The isBusy case
     * returns true without showing a toast.
     */
    public boolean checkInLiveRoom() {
        if (ApplicationBase.isInLive) {
            ToastUtils.showToast("您当前正在直播间内，请稍后再试");
            return true;
        } else if (ApplicationBase.isBusy) {
            return true;
        } else {
            if (ContentFragment.current != null && ContentFragment.current.getActivity() instanceof LivePlayActivity
                    && ((LivePlayActivity) ContentFragment.current.getActivity()).isMarryPlay) {
                ToastUtils.showToast("您当前正在直播间内，请稍后再试");
                return true;
            } else if (ContentFragment.current != null && ContentFragment.current.getActivity() instanceof LivePlayActivity
                    && ((LivePlayActivity) ContentFragment.current.getActivity()).micConnecting) {
                ToastUtils.showToast("您当前正在直播间内，请稍后再试");
                return true;
            }
            return false;
        }
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }

    public boolean isClosing() {
        return closing;
    }

    /**
     * guestId is derived from the seat. Seat 0 or a negative seat gives false, and any seat above
     * 0 gives true.
     */
    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
        this.guestId = seatIndex > 0;
        if (hasAdminRole()) {
            updateGuestStatus(2);
        }
    }

    /** PK会话存在且房间ID不为空 */
    public boolean isRoomConnected() {
        return pkSession != null && StringUtils2.isNotEmpty(roomId);
    }

    /**
     * Each guard returns quietly. The right room is joined only when there is PK data, the type is
     * not type one, and the PK session is already streaming.
     */
    public void connectPkRightRoom() {
        if (joinData == null) {
            return;
        }
        if (!hasPkData()) {
            return;
        }
        if (isPkTypeOne()) {
            return;
        }
        final LiveStreamController controller = pkSession;
        if (controller == null) {
            return;
        }
        if (!controller.isStreaming()) {
            return;
        }
        // Runs only after hasPkData() has passed. The local roomInfo hides the field, which is why
        // the field is reached through this.
        final AudioRoomPkRoomInfo roomInfo = this.roomInfo.getPk_data().getRight_room();
        if (roomInfo == null || StringUtils2.isEmpty(roomInfo.getRoomid())) {
            return;
        }
        String token = DeviceUiUtils.convertToken(this.joinData.getRoom_token());
        StreamInfo.Builder builder = StreamInfo.builder();
        builder.setRoomId(roomInfo.getRoomid());
        builder.setToken(token);
        StreamInfo stream = builder.build();
        pkSession.joinPkRoom(stream);
        // pkRoomId is recorded only after joinPkRoom has been called, so it stays "" whenever any
        // guard returns early.
        this.pkRoomId = roomInfo.getRoomid();
    }

    public boolean isDelayHistoryMessage() {
        return isDelayHistoryMessage;
    }

    /**
     * hasGuests is derived from the count, so a count of 0 or below counts as no guests.
     */
    public void setGuestCount(int guestCount) {
        this.guestCount = guestCount;
        this.hasGuests = guestCount > 0;
        if (isRoomOwner() || isAuctioneer()) {
            updateMikeStatus(2);
        }
    }

    /**
     * PK中对方房间的声音是否开启
     */
    public boolean isOtherSoundOn() {
        // No room info or no PK data means the sound is off. PK data without a sound config means
        // the sound is on. Otherwise only the value "1" means on.
        if (this.roomInfo == null) {
            return false;
        }
        if (this.roomInfo.getPk_data() == null) {
            return false;
        }
        if (this.roomInfo.getPk_data().getSound_config() == null) {
            return true;
        }
        return "1".equals(this.roomInfo.getPk_data().getSound_config().getOther_status());
    }

    public void updateToolbarRedDot() {
        // Each toolbar entry is a menu key followed by a server count. For example, "pk3" under
        // key "pk" gives a count of 3. If the stored click count for that user and key is "2",
        // then 3 > 2 and the dot is shown.
        if (this.joinData == null || CollectionUtils.isEmpty(this.joinData.getToolbar_show_red_list())) {
            return;
        }
        if (null != livePlayActivity && null != livePlayActivity.getContentFragment() && null != livePlayActivity.getContentFragment().createPkIcon) {
            List<LiveMenu> menuList = getMenuItems();
            if (CollectionUtils.isEmpty(menuList)) {
                return;
            }
            boolean redShow = false;
            List<String> toolbarShowRed = this.joinData.getToolbar_show_red_list();
            for (LiveMenu item : menuList) {
                for (String menu : toolbarShowRed) {
                    if (menu.startsWith(item.getKey())) {
                        int count = StringUtil2.parseInt(menu.replace(item.getKey(), ""), 1);
                        String menuCountStr = PreferenceManager2.getInstance().getString(AppSession.getInstance().getUserId() + "audio_SP_AUDIO_ROOM_TOOL_CLICK_" + item.getKey());
                        // An empty stored value counts as 0, so any matching entry shows the dot.
                        // An unparseable suffix or stored value falls back to 1.
                        int menuCount = StringUtils2.isNotEmpty(menuCountStr) ? StringUtil2.parseInt(menuCountStr, 1) : 0;
                        if (count > menuCount) {
                            redShow = true;
                            break;
                        }
                    }
                }
                // Both loops stop at the first entry that needs a dot, because one match is
                // enough.
                if (redShow) {
                    break;
                }
            }
            if (redShow) {
                livePlayActivity.getContentFragment().createPkIcon.setVisibility(View.VISIBLE);
            } else {
                livePlayActivity.getContentFragment().createPkIcon.setVisibility(View.GONE);
            }
        }
    }

    /** 当前房间是否开放了礼物功能 */
    public boolean isGiftOpen() {
        // The gift feature needs the local switch, join data, and is_open_gift equal to "1". Any
        // one missing means closed.
        return giftOpen && joinData != null && "1".equals(joinData.getIs_open_gift());
    }

    public void showMicInfo(Context context, String roomId, String userID, String position) {
        //如果只传了用户ID
        if (StringUtils2.isEmpty(position) && StringUtils2.isNotEmpty(userID)) {
            CommonAudioRoomUserBean userBean = findRoomUser(userID);
            if (userBean != null) {
                position = userBean.getPosition();
            }
        }
        // The anonymous callback can only capture an effectively final variable, and position was
        // reassigned above.
        final String finalPosition = position;
        new AudioRoomMicInfoTask(new AsyncTaskCallback<AudioRoomMicInfoResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomMicInfoResultBean bean) {
                LiveAudioRoomMicInfoDialog dialog = new LiveAudioRoomMicInfoDialog(context);
                dialog.setData(bean.getData(), LiveAudioRoomController.getInstance().getRoomId(), StringUtils2.emptyIfNull(userID), finalPosition);
                dialog.show();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }, roomId, StringUtils2.emptyIfNull(userID), position).executeTask(new Void[0]);
    }

    public void scheduleRefresh2() {
        if (hasPkData()) {
            // The interval is compared with currentTimeMillis, so it is in milliseconds. A value
            // of 0, a negative value, or an unparseable value turns the refresh off.
            long time = StringUtil2.parseLongOrZero(roomInfo.getPk_data().getRefresh_send_list_interval());
            if (time <= 0) {
                return;
            }
            // For an interval of 5000, a call 3000 ms after the last one is dropped. A call 6000
            // ms after it records the current time and replaces any pending message 1 with one due
            // 5000 ms later.
            long current = System.currentTimeMillis() - lastUpdateTime;
            if (current < time) {
                return;
            }
            lastUpdateTime = System.currentTimeMillis();
            if (messageHandler != null) {
                messageHandler.removeMessages(1);
                messageHandler.sendEmptyMessageDelayed(1, time);
            }
        }
    }

    public void sendTagOne(String str) {
        new CommonTagTripleStringTask(str, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                ToastUtils.showToast(commonTagBean.getContent());
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }).executeTask(new Void[0]);
    }

    public void sendTagTwo(String str) {
        new CommonTagStringTask(str, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                ToastUtils.showToast(commonTagBean.getContent());
                // Of the four tag requests, only this one triggers a PK refresh after success.
                LiveAudioRoomController.this.scheduleRefresh();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }).executeTask(new Void[0]);
    }

    public void sendTagThree(String str) {
        new SingleCommonTagFetchTask(str, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                ToastUtils.showToast(commonTagBean.getContent());
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }).executeTask(new Void[0]);
    }

    public void sendTagFour(String str) {
        new QuadCommonTagAltFetchTask(str, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                ToastUtils.showToast(commonTagBean.getContent());
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }).executeTask(new Void[0]);
    }

    public void sendFragmentMessage(String str) {
        LivePlayActivity activity = getInstance().getActivity();
        if (activity == null) {
            return;
        }
        ContentFragment contentFragment = activity.getContentFragment();
        // The PK invite is sent only when the fragment is attached and its view exists.
        if (null == contentFragment || !contentFragment.isAdded() || contentFragment.getView() == null) {
            return;
        }
        contentFragment.sendPkInvite(str, "");
    }

    public void removeRoomById(String currentRoomId) {
        if (StringUtils2.isEmpty(currentRoomId)) {
            return;
        }
        if (CollectionUtils.isNotEmpty(roomList)) {
            AudioRoomListBean remove = null;
            // Only the first matching room is removed. Null items are skipped.
            for (AudioRoomListBean item : roomList) {
                if (item != null && currentRoomId.equals(item.getRoomid())) {
                    remove = item;
                    break;
                }
            }
            if (remove != null) {
                roomList.remove(remove);
            }
        }
    }

    public void forwardToFragment(String userid, String nickname, boolean isAdmin) {
        LivePlayActivity activity = getInstance().getActivity();
        if (null == activity) {
            return;
        }
        ContentFragment contentFragment = activity.getContentFragment();
        if (null == contentFragment) {
            return;
        }
        contentFragment.showLiveUserDialogGiftEnabled(userid, nickname, isAdmin);
    }

    public void onPkClick() {
        if (DeviceHelper.isContextDestroyed(livePlayActivity)) {
            return;
        }
        if (StringUtils2.isEmpty(getRoomId())) {
            return;
        }
        // A running game blocks PK. The game's toast is shown only when join data is available.
        if (roomInfo != null && roomInfo.getNowGame() != null) {
            if (joinData != null) {
                ToastUtils.showToast(joinData.getPk_toast_in_game());
            }
            return;
        }
        // An existing PK is never re-checked. Type one offers the close dialog, and the other
        // types open the PK panel.
        if (hasPkData()) {
            if (isPkTypeOne()) {
                new LiveAudioRoomInsideClosePkDialog(livePlayActivity).show();
            } else {
                ContentFragment contentFragment = livePlayActivity.getContentFragment();
                if (contentFragment != null) {
                    LiveAudioRoomView roomView = contentFragment.getAudioRoomView();
                    if (roomView != null) {
                        roomView.showPkPanel();
                    }
                }
            }
            return;
        }
        // The same static in-flight guard as the inside PK setting, here for the PK type check.
        if (AudioRoomPkTypeCheckFetchTask.isRunning) {
            return;
        }
        AudioRoomPkTypeCheckFetchTask.isRunning = true;
        new AudioRoomPkTypeCheckFetchTask(getRoomId(), new AsyncTaskCallback<AudioRoomPkTypeCheckResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomPkTypeCheckResult result) {
                if (DeviceHelper.isContextDestroyed(LiveAudioRoomController.this.livePlayActivity)) {
                    return;
                }
                if (result != null && result.getData() != null && result.getData().getPk_check_popup() != null) {
                    LiveAudioRoomPkPlayDialog dialog = new LiveAudioRoomPkPlayDialog(LiveAudioRoomController.this.livePlayActivity);
                    dialog.setData(result.getData().getPk_check_popup());
                    dialog.show();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }).executeTask(new Void[0]);
    }

    public void refreshPkState() {
        if (StringUtils2.isEmpty(getRoomId())) {
            return;
        }
        // The event is sent before branching, so listeners hear it whether the panel is refreshed
        // or PK info is requested again.
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0184"));
        if (hasPkData()) {
            if (livePlayActivity != null) {
                ContentFragment contentFragment = livePlayActivity.getContentFragment();
                if (contentFragment != null) {
                    LiveAudioRoomView roomView = contentFragment.getAudioRoomView();
                    if (roomView != null) {
                        roomView.refreshPkPanel();
                    }
                }
            }
            scheduleRefresh();
            return;
        }
        requestPkInfo();
    }

    public void startRoomService() {
        try {
            // The running flag prevents a second start of the service.
            if (LiveAudioRoomService.isRunning) {
                return;
            }
            if (livePlayActivity != null) {
                Intent intent = new Intent(livePlayActivity, LiveAudioRoomService.class);
                // From API 26 a background start has to go through startForegroundService. Any
                // exception thrown by the start is caught and only printed.
                if (Build.VERSION.SDK_INT >= 26) {
                    livePlayActivity.startForegroundService(intent);
                } else {
                    livePlayActivity.startService(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearRoomList() {
        this.roomList.clear();
    }

    public void resetRightRoom() {
        if (pkSession != null) {
            pkSession.leavePkRoom();
        }
        // pkRoomId is cleared even when there is no PK session to leave.
        pkRoomId = "";
    }

    public void removeOverlayView() {
        if (!isAudioRoomType()) {
            return;
        }
        if (null == livePlayActivity) {
            return;
        }
        if (livePlayActivity.getContentFragment() != null && livePlayActivity.getContentFragment().getRootContainer() != null) {
            ViewGroup vg = livePlayActivity.getContentFragment().getRootContainer();
            View overlay = vg.findViewById(2131298202);
            // Nothing is removed when no view with this ID is present under the root container.
            if (overlay != null) {
                vg.removeView(overlay);
            }
        }
    }

    public void clearPendingRoomId() {
        this.frozenGoldCount = "";
    }

    public void showPkToast() {
        String toast;
        if (isAudioRoomType()) {
            // Audio room types get the sale wording, and other types get the chat wording. Each
            // falls back to built-in text when the config value is empty.
            toast = ApplicationBase.getConfig().getAudio_room_sale_toast();
            if (StringUtils2.isEmpty(toast)) {
                toast = "正在语音房拍拍中，请结束后再试";
            }
        } else {
            toast = ApplicationBase.getConfig().getAudio_room_toast();
            if (StringUtils2.isEmpty(toast)) {
                toast = "正在语音房语聊中，请稍后再试";
            }
        }
        ToastUtils.showToast(toast);
    }

    public boolean showExitConfirm(RoomExitListener listener) {
        //只有房主才弹框
        if (!isRoomOwner()) {
            return false;
        }
        if (!hasPkData()) {
            return false;
        }
        WeakReference<Activity> reference = ActivityStack.getInstance().getTopActivityRef();
        if (reference == null) {
            return false;
        }
        Activity activity = reference.get();
        if (activity == null) {
            return false;
        }
        AudioRoomThreeDialog dialog = new AudioRoomThreeDialog(activity);
        dialog.setTitleText(isPkTypeOne() ? "您当前正在阵营对垒中，请确认操作内容" : "您当前正在跨房交锋中，请确认操作内容");
        dialog.setFirstText("断开PK");
        dialog.setSecondText("退出房间");
        dialog.setThirdText("再想想");
        dialog.setActionListener(new AudioRoomThreeDialog.ActionListener() {
            @Override
            public void onFirstClick() {
                // Both exit choices stop PK before the listener is notified. The third choice
                // notifies no one.
                stopPk();
                if (listener != null) {
                    listener.onExit();
                }
            }

            @Override
            public void onSecondClick() {
                stopPk();
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onThirdClick() {
            }
        });
        dialog.show();
        return true;
    }

    public boolean tryTakeMic(String seat) {
        // In room mode one the call is always handled and returns true, whether the mic operation
        // was sent or a toast was shown. Other modes return false so the caller can handle them.
        boolean canTake = joinData != null && "1".equals(joinData.getEnable_jump_mic());
        if (LiveAudioRoomController.getInstance().isRoomModeOne()) {
            if (canTake) {
                sendMikeOperation(seat);
            } else {
                ToastUtils.showToast("您已经在麦上了");
            }
            return true;
        }
        return false;
    }

    public void openRoomOrEndPage(Context context) {
        if (getCloseResult() != null) {
            if (!DeviceHelper.isContextDestroyed(context)) {
                AudioRoomCloseResult result = LiveAudioRoomController.getInstance().getCloseResult();
                if (result != null && result.getData() != null) {
                    Intent intent = new Intent(context, LiveAudioRoomEndActivity.class);
                    intent.putExtra("audio_room_end_page_bean", result.getData());
                    context.startActivity(intent);
                }
            }
            // Closing is set before exitRoom runs. The floating window is dismissed in both
            // branches.
            setClosing(true);
            exitRoom();
            FloatingAudioRoomManager.getInstance().dismiss();
        } else {
            FloatingAudioRoomManager.getInstance().dismiss();
            // The room is reopened through the scheme only while a PK session and a room ID both
            // exist.
            if (!isRoomConnected()) {
                return;
            }
            if (StringUtils2.isEmpty(roomId)) {
                return;
            }
            ConfigResponseParser.openScheme("obdario://audio_room_live?roomid=" + roomId, context);
        }
    }

    /** 判断用户是否为嘉宾 */
    public boolean isGuest(String userid) {
        // Only the single user in guest_info counts as a guest. An empty ID is never a guest.
        if (StringUtils2.isNotEmpty(userid)) {
            if (this.roomInfo != null && this.roomInfo.getGuest_info() != null
                    && this.roomInfo.getGuest_info().getUserinfo() != null
                    && userid.equals(this.roomInfo.getGuest_info().getUserinfo().getUserid())) {
                return true;
            }
        }
        return false;
    }

    public void setRoomInfo(AudioRoomInfoBean roomInfo) {
        this.roomInfo = roomInfo;
    }
}
