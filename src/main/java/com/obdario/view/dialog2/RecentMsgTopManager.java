/*
 * Shows a single message bar at the top of whichever activity is on top of the ActivityStack, for
 * incoming chat messages and for refused-call notices. Each request passes isPopupBlocked, a chain
 * of global flags, call state, activity types and a server-side class-name filter. The bar is then
 * attached or reused as a RecentmsgTopView with the global_top_view id in the activity's content
 * frame. The fields currentMessage, pendingText, showTimeMillis and shownActivities carry the bar
 * across screens, and showing one kind of content clears the other. onActivityResumed redraws the
 * bar on a newly resumed activity with its elapsed show time, and hideTopBar clears everything.
 */
package com.obdario.view.dialog2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.dtf.face.ui.FaceBaseActivity;
import com.luck.picture.lib.MultiPictureSelectorActivity;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.PicturePreviewActivity;
import com.luck.picture.lib.PicturePreviewVideoActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.luck.picture.lib.camera.CameraActivity;
import com.luck.picture.lib.camera.CameraNativeActivity;
import com.obdario.R;
import com.obdario.ad.RewardAdManager;
import com.obdario.audioroom.manager.FloatingAudioRoomManager;
import com.obdario.avatarframe.activity.AvatarFrameInfoActivity;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.CameraVideoActivity;
import com.obdario.chat.activity.GameListActivity;
import com.obdario.chat.activity.HalfMessageBottomActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.activity.SearchEmoActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.chat.floating.CallFwFloatingManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.FlashChatUtils;
import com.obdario.chat.view.RecentmsgTopView;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.CmdDialogActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.activity.GuardDialog2Activity;
import com.obdario.common.activity.GuardDialog3Activity;
import com.obdario.common.activity.GuardDialogActivity;
import com.obdario.common.activity.InstallApkActivity;
import com.obdario.common.activity.MedalGiftActivity;
import com.obdario.common.activity.MedalGiftDialogActivity;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.activity.ShowGuardDialogActivity;
import com.obdario.common.activity.SystemRedPacketShowActivityNew;
import com.obdario.common.activity.SystemRedPacketShowActyivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.common.activity.WaringDialogActivity;
import com.obdario.common.activity.XGTHMLGiftDialogActivity;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.MsgPopupConfig;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.service.FloatingAudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.PlaySelectVideoActivity;
import com.obdario.common.view.SingleCameraPreviewActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.daily.activity.DailySignLocalActivity;
import com.obdario.daily.activity.SignSuccessActivity;
import com.obdario.dating.activity.VideoDatingListActivity;
import com.obdario.dating.activity.VideoDatingMatchActivity;
import com.obdario.dating.activity.VideoDatingRecordingActivity;
import com.obdario.game.activity.GameMatchLoadingActivity;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.match.activity.AudioMatchActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.activity.VideoMatchActivity;
import com.obdario.more.view.MedalDialogActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.privatelive.activity.PrivateLiveAnchorActivity;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.activity.SendRingActivity;
import com.obdario.view.activity.AppStartPager;
import com.obdario.view.activity.BindMobileActivity;
import com.obdario.view.activity.BindMobileActivityNew;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.PermissionsActivity;
import com.yalantis.ucrop.PictureMultiCuttingActivity;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.UCropAspectActivity;
import com.yalantis.ucrop.UCropChatActivity;

import java.util.HashSet;
import java.util.List;

/**
 * 全局顶部消息弹窗管理器，复用 RecentmsgTopView
 */
public class RecentMsgTopManager {

    /**
     * The chat message now on the bar. showTopBar sets it; a refused-call notice or resetState
     * sets it to null. onActivityStopped and onActivityResumed read it to decide whether there is
     * anything to carry over.
     */
    private ChatMessage currentMessage;
    /**
     * Refused-call text waiting to be redrawn on resume. An empty string means none is pending.
     * When both this and currentMessage could apply, onActivityResumed shows this text.
     */
    private String pendingText;
    private boolean pendingIsVideo;
    /**
     * Holds the Activity.toString() values of activities that had the bar added or shown.
     * onActivityResumed removes an entry to hide a leftover bar there once nothing is pending.
     */
    private HashSet<String> shownActivities = new HashSet<>();
    private static volatile RecentMsgTopManager instance = null;
    /**
     * Written only through setMsgId, which ignores empty ids, so only resetState puts it back to
     * null.
     */
    private String currentMsgId;
    /**
     * While true, isPopupBlocked blocks every popup, including refused-call notices.
     */
    private boolean suppressed = false;

    private RecentMsgTopManager() {}

    /**
     * Returns true when the bar must not appear. When the message's remind setting is off, all
     * five scene flags are false, so no scene-specific exception can apply. Global checks (teen
     * mode, popup lock, guides, suppression, ad loading, missing token) run first. Activity checks
     * run only for a non-null activity. isCallRefuse skips the call-busy and call-screen checks so
     * that a refused-call notice can show during a call.
     */
    private boolean isPopupBlocked(Activity activity, boolean isCallRefuse, ChatMessage message) {
        boolean popupEnabled = FlashChatUtils.isRemindOn(message);
        boolean chatPopupEnabled = popupEnabled && FlashChatUtils.isPopupScene("chat");
        boolean livePopupEnabled = popupEnabled && FlashChatUtils.isPopupScene("live");
        boolean audioCallPopupEnabled = popupEnabled && FlashChatUtils.isPopupScene("audio_call");
        boolean videoCallPopupEnabled = popupEnabled && FlashChatUtils.isPopupScene("video_call");
        boolean messageListPopupEnabled = popupEnabled && FlashChatUtils.isPopupScene("message_list");
        // 正在与消息发送方聊天
        if (popupEnabled && isSameChatPartner(activity, message)) return true;
        // 青少年模式等状态下不弹
        if (PreferenceManager2.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", false)
                || ApplicationBase.popupLocked || ApplicationBase.guideShowing) return true;
        // 引导状态中，直播场景允许弹窗时除外
        if ((ApplicationBase.forceGuideShowing || ApplicationBase.forceGuidePending) && !livePopupEnabled) return true;

        if (suppressed) return true;
        // 广告加载loading
        if (RewardAdManager.loadingAd) return true;
        // 用户 token 为空
        if (StringUtils2.isEmpty(AppSession.getInstance().getUserToken())) return true;

        if (activity != null) {
            // 语音通话进行中拦截
            if (!isCallRefuse && CommonUtils.isAnyCallBusy(true)
                    && !FloatingAudioChatService.isRunning && !audioCallPopupEnabled) {
                return true;
            }

            // An RTC session blocks the bar unless the video call sits in small-window mode with
            // its chat activity not alive, or the video-call scene allows popups.
            if (!isCallRefuse && CommonUtils.isRtcBusy(true)
                    && !(VideoCallManager.isSmallWindowEnabled() && !VideoChatActivity.videoChatAlive) && !videoCallPopupEnabled) {
                return true;
            }

            // The allow-list check comes before the call-screen and page-specific checks, so an
            // activity it rejects never reaches them.
            if (!isActivityAllowed(activity, chatPopupEnabled, livePopupEnabled, messageListPopupEnabled)) {
                return true;
            }
            // 通话页面中拦截
            if (!isCallRefuse && (activity instanceof RTCStreamingActivity
                    || (activity instanceof VideoChatActivity && !videoCallPopupEnabled)
                    || (activity instanceof AudioChatActivity && !audioCallPopupEnabled))) return true;
            // 回放页面
            if (activity instanceof PlaybackActivity) {
                PlaybackActivity playbackActivity = (PlaybackActivity) activity;
                if (playbackActivity.popupBlocked) return true;
                if (playbackActivity.isJumpedToNextPage() || playbackActivity.launchingCapActivity) return true;
            }
            // 直播观看页面
            if (activity instanceof LivePlayActivity) {
                LivePlayActivity livePlayActivity = (LivePlayActivity) activity;
                if (livePlayActivity.popupBlocked) return true;
                if (livePlayActivity.pkActive || livePlayActivity.micConnecting || livePlayActivity.isMarryMic) return true;
            }
            // 拦截人脸验证页面
            if (activity instanceof FaceBaseActivity) return true;
            // 拦截用户信息预览页面
            if (activity instanceof UserInfoDetailActivity) {
                if (((UserInfoDetailActivity) activity).isDetailFragment3Flag()) return true;
            }
            // The server filter compares simple class names only. A listed name therefore blocks
            // any activity class with that name, whatever its package.
            String simpleName = activity.getClass().getSimpleName();
            if (ApplicationBase.getAfterBean().getOff_site_conf() != null) {
                List<String> globalFilterList = ApplicationBase.getAfterBean().getOff_site_conf().getGlobal_filter();
                if (CollectionUtils.isNotEmpty(globalFilterList)) {
                    for (String globalFilter : globalFilterList) {
                        if (TextUtils.equals(globalFilter, simpleName)) return true;
                    }
                }
            }
        }
        return false;
    }

    /** 记录当前展示消息的 ID */
    private void recordCurrentMsgId() {
        // Only messages with reminders on get their id recorded, so isCurrentMsgId stays false for
        // muted messages.
        if (currentMessage != null && FlashChatUtils.isRemindOn(currentMessage)) {
            setMsgId(currentMessage.getMsgID());
        }
    }

    public static RecentMsgTopManager getInstance() {
        if (instance == null) {
            synchronized (RecentMsgTopManager.class) {
                if (instance == null) {
                    instance = new RecentMsgTopManager();
                }
            }
        }
        return instance;
    }

    /**
     * 当前页面是否允许弹窗，instanceof 同时匹配子类。
     */
    private boolean isActivityAllowed(Activity activity, boolean isChatPopupEnabled,
                                      boolean isLivePopupEnabled, boolean isMessageListPopupEnabled) {
        if (activity instanceof NewChatActivity) {
            return isChatPopupEnabled;
        }
        if (activity instanceof LiveAnchorActivity || activity instanceof PrivateLiveAnchorActivity) {
            return isLivePopupEnabled;
        }
        if (activity instanceof RecentChatActivityNew) {
            return isMessageListPopupEnabled;
        }
        return !(activity instanceof ChatRoomChatActivity)
                && !(activity instanceof BoyVideoTalkSearchingActivity)
                && !(activity instanceof GameMatchLoadingActivity)
                && !(activity instanceof BoySearchingActivity)
                && !(activity instanceof AudioMatchActivity)
                && !(activity instanceof VideoMatchActivity)
                && !(activity instanceof VideoDatingMatchActivity)
                // 拦截系统红包
                && !(activity instanceof SystemRedPacketShowActyivity || activity instanceof SystemRedPacketShowActivityNew)
                // app版本更新
                && !(activity instanceof VersionUpgradeActivity)
                // 每日签到
                && !(activity instanceof DailySignLocalActivity || activity instanceof SignSuccessActivity)
                // 弹勋章框
                && !(activity instanceof MedalDialogActivity)
                // 拦截各种开通守护框
                && !(activity instanceof GuardDialogActivity) && !(activity instanceof GuardDialog2Activity)
                && !(activity instanceof GuardDialog3Activity)
                // 展示大图
                && !(activity instanceof PictureDialogActivity)
                // 自定义弹框
                && !(activity instanceof AlertDialogActivity)
                // 安装 apk 界面
                && !(activity instanceof InstallApkActivity)
                // 权限弹框界面
                && !(activity instanceof PermissionsActivity)
                && !(activity instanceof XGTHMLGiftDialogActivity)
                // 铃声详情页
                && !(activity instanceof RingInfoActivity)
                // 发送铃声
                && !(activity instanceof SendRingActivity)
                // 通用守护开通框界面
                && !(activity instanceof ShowGuardDialogActivity)
                // 勋章礼物
                && !(activity instanceof MedalGiftActivity || activity instanceof MedalGiftDialogActivity)
                // 上传中
                && !(activity instanceof UpLoadingActivity)
                // 相机
                && !(activity instanceof CameraActivity || activity instanceof CameraNativeActivity)
                // 推流界面
                && !(activity instanceof CapStreamingPKActivity)
                // 小游戏页面
                && !(activity instanceof GameListActivity)
                // 公共AlertDialog
                && !(activity instanceof CommonDialogActivity) && !(activity instanceof AppStartPager)
                // 绑定手机号
                && !(activity instanceof BindMobileActivity || activity instanceof BindMobileActivityNew)
                // 图片选择、预览与裁剪
                && !(activity instanceof HalfMessageBottomActivity)
                && !(activity instanceof MultiPictureSelectorActivity) && !(activity instanceof PictureSelectorActivity)
                && !(activity instanceof PlaySelectVideoActivity) && !(activity instanceof PicturePreviewActivity)
                && !(activity instanceof PictureVideoPlayActivity) && !(activity instanceof PictureExternalPreviewActivity)
                && !(activity instanceof PictureMultiCuttingActivity) && !(activity instanceof UCropActivity)
                && !(activity instanceof UCropAspectActivity) && !(activity instanceof UCropChatActivity)
                && !(activity instanceof PicturePreviewVideoActivity) && !(activity instanceof SingleCameraPreviewActivity)
                // 录制小视频界面
                && !(activity instanceof CameraVideoActivity)
                && !(activity instanceof SearchEmoActivity) && !(activity instanceof AvatarFrameInfoActivity)
                && !(activity instanceof CmdDialogActivity) && !(activity instanceof WaringDialogActivity)
                && !(activity instanceof VideoDatingRecordingActivity) && !(activity instanceof VideoDatingListActivity);
    }

    private boolean isSameChatPartner(Activity activity, ChatMessage message) {
        if (message == null) return false;
        // When the given activity is not a chat screen, the stack's top activity is tried instead.
        // A match needs a non-empty visible user id equal to the message's peer id.
        if (!(activity instanceof NewChatActivity) && ActivityStack.getInstance().getTopActivityRef() != null)
            activity = ActivityStack.getInstance().getTopActivityRef().get();
        if (!(activity instanceof NewChatActivity)) return false;
        String visibleUserId = ((NewChatActivity) activity).getCurrentUserId();
        String messageUserId = CommonUtils.getChatPeerUserId(message);
        return StringUtils2.isNotEmpty(visibleUserId) && visibleUserId.equals(messageUserId);
    }

    private boolean shouldBlockPopup(Activity activity, boolean isCallRefuse) {
        // Passes a null message, so isSameChatPartner cannot match. The scene flags then depend on
        // what FlashChatUtils.isRemindOn returns for null.
        return isPopupBlocked(activity, isCallRefuse, null);
    }

    /** 在指定 Activity 顶部展示消息条 */
    private void showTopBar(Activity activity, ChatMessage message) {
        // The caller gets the activity from the stack, so this guards against one that is already
        // finishing or destroyed.
        if (activity.isDestroyed() || activity.isFinishing()) return;
        RecentMsgTopManager manager = RecentMsgTopManager.getInstance();
        // Null messages, messages with commType 20 and messages whose user extension has a
        // non-zero retract value are dropped here.
        if (manager.isNonDisplayable(message)) return;
        Window window = activity.getWindow();
        if (window == null) return;
        FrameLayout decorView = (FrameLayout) window.getDecorView().findViewById(android.R.id.content);
        RecentmsgTopView msgTopView = decorView.findViewById(R.id.global_top_view);
        boolean hasPrev = false;
        if (msgTopView != null) {
            // A visible bar is replaced only when FlashChatUtils.isNewerFlashChat judges the new
            // message newer than currentMessage. hasPrev then makes the first setSlideModes
            // argument false; a hidden or new bar gets true.
            if (msgTopView.getVisibility() == View.VISIBLE) {
                // 只有新消息时才替换内容
                if (!FlashChatUtils.isNewerFlashChat(currentMessage, message)) {
                    return;
                }
                hasPrev = true;
            }
        } else {
            // The bar is created once per activity. The layout params (-1, -2) are MATCH_PARENT
            // width and WRAP_CONTENT height, and the bar sits 33dp below the top of the content
            // frame.
            msgTopView = new RecentmsgTopView(activity);
            msgTopView.setId(R.id.global_top_view);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
            params.topMargin = DensityUtils.dp2px(ApplicationBase.appContext, 33);
            decorView.addView(msgTopView, params);
        }
        msgTopView.setSlideModes(!hasPrev, true);
        msgTopView.setGlobal(true);
        msgTopView.setChatMessage(message);
        // Showing a chat message discards any pending refused-call text and restarts the clock
        // that onActivityResumed uses to compute elapsed show time.
        currentMessage = message;
        pendingText = "";
        showTimeMillis = System.currentTimeMillis();
        shownActivities.add(activity.toString());
    }

    public void hideTopBar() {
        // resetState runs on every path, so state is cleared even when there is no activity or
        // window to hide a bar on. Only the top activity's bar is hidden here. Bars left on other
        // activities are hidden in onActivityResumed through shownActivities.
        if (ActivityStack.getInstance().getTopActivityRef() == null) {
            resetState();
            return;
        }
        Activity currentActivity = ActivityStack.getInstance().getTopActivityRef().get();
        if (currentActivity == null || currentActivity.getWindow() == null) {
            resetState();
            return;
        }
        FrameLayout decorView = (FrameLayout) currentActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        RecentmsgTopView msgTopView = decorView.findViewById(R.id.global_top_view);
        if (msgTopView != null && msgTopView.getVisibility() == View.VISIBLE) {
            msgTopView.setSlideModes(false, false);
            msgTopView.hideIfVisible();
        }
        resetState();
    }

    /** At logout: the bar goes and the pending message is dropped. */
    public void clear() {
        hideTopBar();
    }

    public void dismiss() {
        hideTopBar();
    }

    /** The user's popup setting: "1" on, "0" off, "-1" or "" unset. */
    public String getPopupSetting() {
        return getTopStatus();
    }

    public String getConfigValue() {
        return getTopStatus();
    }

    public void setConfigValue(String value) {
        saveTopStatus(value);
    }

    /** Shows the top bar of a new message over whatever screen is on top. */
    public void showGlobalPopup(ChatMessage message) {
        showNewMessage(message);
    }

    public void saveTopStatus(String status) {
        // The key includes the user id, so each logged-in user keeps a separate setting.
        PreferenceManager2.getInstance().putString("me_MSG_TOP_STATUS_" + AppSession.getInstance().getUserId(), status);
    }

    public String getTopStatus() {
        String userId = AppSession.getInstance().getUserId();
        String topStatus = PreferenceManager2.getInstance().getString("me_MSG_TOP_STATUS_" + userId, "");
        // When nothing is stored, the server config value (or "-1" if that is empty) is saved for
        // the user. The method still returns the value it read, so this first call returns "" and
        // later calls return the saved value.
        if (StringUtils2.isEmpty(topStatus)) {
            String configVal = CommonUtils.getSettingEntity().getConfig_val();
            if (StringUtils2.isEmpty(configVal)) {
                configVal = "-1";
            }
            PreferenceManager2.getInstance().putString("me_MSG_TOP_STATUS_" + userId, configVal);
        }
        return topStatus;
    }

    public boolean isCurrentMsgId(String msgId) {
        // Returns false for a null or empty id, and for any id while nothing has been recorded.
        return StringUtils2.isNotEmpty(msgId) && msgId.equals(currentMsgId);
    }

    private long showTimeMillis;

    public boolean isNonDisplayable(ChatMessage message) {
        if (message == null) return true;
        if (message.getCommType() == 20) return true;
        if (message.getUserExt() != null && message.getUserExt().retract != 0) return true;
        return false;
    }

    public void setMsgId(String msgId) {
        if (StringUtils2.isNotEmpty(msgId)) {
            this.currentMsgId = msgId;
        }
    }

    public void resetState() {
        currentMessage = null;
        pendingText = "";
        currentMsgId = null;
    }

    /**
     * 设置是否抑制顶部消息弹窗
     */
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public void showNewMessage(ChatMessage message) {
        if (message == null) return;
        try {
            // commType 20 messages return before HeartInfoManager sees them. When tryShowSignal
            // returns true, the message is taken there and no bar is shown.
            if (message.getCommType() == 20) return;
            if (ActivityStack.getInstance().getTopActivityRef() == null) return;
            Activity activity = ActivityStack.getInstance().getTopActivityRef().get();
            if (activity == null) return;
            if (HeartInfoManager.getInstance().tryShowSignal(message)) return;
            // Any exception in this chain is swallowed, so a failing message simply shows nothing.
            if (isPopupBlocked(activity, false, message)) return;
            showTopBar(activity, message);
        } catch (Exception ignored) {}
    }

    /**
     * 展示拒接通话的顶部提示。
     */
    public void showPendingPopup(String text, boolean isVideo) {
        try {
            // Four gates run in order: the server show_popup flag must be "1", then the user
            // setting, then the server config, then the per-type floating refuse flag. A user
            // status other than "" or "-1" decides alone, so "0" stops here. An unset status falls
            // back to the server config_val. For example, status "-1" with config_val "1"
            // continues. A first call that gets "" from getTopStatus also falls back to
            // config_val.
            if (StringUtils2.isEmpty(text)) return;

            MsgPopupConfig msgPopupConfig = CommonUtils.getMsgPopupConfig();
            // 后台是否开启新消息弹出提示
            if (!"1".equals(msgPopupConfig.getShow_popup())) return;

            String tempValue = getTopStatus();
            if (StringUtils2.isNotEmpty(tempValue) && !"-1".equals(tempValue)) {
                if (!("1".equals(tempValue))) return;
            } else {
                if (!"1".equals(msgPopupConfig.getConfig_val())) return;
            }

            AfterBean.CallConfig callConfig = ApplicationBase.getAfterBean().getCall_config();
            if (callConfig == null) return;
            if (isVideo) {
                if (!"1".equals(callConfig.getFloating_refuse_video())) return;
            } else {
                if (!"1".equals(callConfig.getFloating_refuse_audio())) return;
            }

            if (ActivityStack.getInstance().getTopActivityRef() == null) return;
            Activity activity = ActivityStack.getInstance().getTopActivityRef().get();
            if (activity == null) return;
            // isCallRefuse is true here, so an ongoing call does not block the notice.
            if (shouldBlockPopup(activity, true)) return;
            // In the background nothing is drawn, but the text is still recorded below so that
            // onActivityResumed can show it later.
            if (!ActivityStack.getInstance().isInBackground()) {
                if (activity.isDestroyed() || activity.isFinishing())
                    return;
                Window window = activity.getWindow();
                if (window != null) {
                    FrameLayout decorView = (FrameLayout) window.getDecorView().findViewById(android.R.id.content);
                    RecentmsgTopView msgTopView = decorView.findViewById(R.id.global_top_view);
                    if (msgTopView != null) {
                        // An already visible bar is not overwritten now. The text is still
                        // recorded.
                        if (msgTopView.getVisibility() == View.VISIBLE) {
                            pendingText = text;
                            currentMessage = null;
                            pendingIsVideo = isVideo;
                            showTimeMillis = System.currentTimeMillis();
                            return;
                        }
                    } else {
                        msgTopView = new RecentmsgTopView(activity);
                        msgTopView.setId(R.id.global_top_view);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
                        params.topMargin = DensityUtils.dp2px(ApplicationBase.appContext, 33);
                        decorView.addView(msgTopView, params);
                    }
                    // A fresh notice always passes true as the first slide mode, unlike a replaced
                    // chat bar.
                    msgTopView.setSlideModes(true, true);
                    msgTopView.showRefuseCall(text, isVideo);
                    msgTopView.setGlobal(true);
                    shownActivities.add(activity.toString());
                }
            }
            // 无论是否立即展示都记录，页面恢复时再展示
            pendingText = text;
            currentMessage = null;
            pendingIsVideo = isVideo;
            // Recording the text clears currentMessage, so a later resume redraws the refused-call
            // notice rather than the previous chat message.
            showTimeMillis = System.currentTimeMillis();
        } catch (Exception ignored) {
        }
    }

    // ===================== 生命周期回调 =====================

    public void onActivityStopped(Activity activity) {
        if (activity == null) return;
        // The floating call animation time is saved on every stop, before the early return for no
        // message.
        CallFwFloatingManager.getInstance().saveAnimPlayingTime(activity);
        // Only a chat message triggers the updates below. A pending refused-call notice leaves the
        // bar untouched on stop.
        if (currentMessage == null) return;
        Window window = activity.getWindow();
        if (window == null) return;
        FrameLayout decorView = (FrameLayout) window.getDecorView().findViewById(android.R.id.content);
        RecentmsgTopView msgTopView = decorView.findViewById(R.id.global_top_view);
        if (msgTopView != null) {
            msgTopView.setSlideModes(false, false);
            msgTopView.resetShake();
            recordCurrentMsgId();
        }
    }

    public void onActivityResumed(Activity activity) {
        if (activity == null) return;
        CallFwFloatingManager.getInstance().refreshFloatingView(activity);
        FloatingAudioRoomManager.getInstance().attachToActivity(activity);
        // 无待展示内容
        if (currentMessage == null && StringUtils2.isEmpty(pendingText)) {
            // With nothing pending, a bar left on an activity that once showed one is hidden
            // exactly once. remove returns false for activities not in the set, so their views are
            // left alone.
            if (shownActivities.remove(activity.toString()) && activity.getWindow() != null) {
                FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                RecentmsgTopView msgTopView = decorView.findViewById(R.id.global_top_view);
                if (msgTopView != null) msgTopView.hideIfVisible();
            }
            return;
        }
        // 主页 Tab 不处理
        if (activity instanceof MainTabActivity) return;

        // A blocked resume leaves the pending state intact, so a later resume of an allowed
        // activity can still show it.
        if (isPopupBlocked(activity, false, currentMessage)) return;
        // Pending refused-call text skips this check. The chat message is tested only when there
        // is no text.
        if (StringUtils2.isEmpty(pendingText) && getInstance().isNonDisplayable(currentMessage)) {
            return;
        }
        if (activity.getWindow() == null) return;
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        RecentmsgTopView msgTopView = decorView.findViewById(R.id.global_top_view);
        if (msgTopView != null) {
            // A bar already visible on this activity is kept as is and not redrawn.
            if (msgTopView.getVisibility() == View.VISIBLE) {
                msgTopView.setSlideModes(false, true);
                msgTopView.resetShake();
                recordCurrentMsgId();
                return;
            }
        } else {
            msgTopView = new RecentmsgTopView(activity);
            msgTopView.setId(R.id.global_top_view);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
            params.topMargin = DensityUtils.dp2px(ApplicationBase.appContext, 33);
            decorView.addView(msgTopView, params);
        }
        // 展示分支
        msgTopView.setGlobal(true);
        if (StringUtils2.isNotEmpty(pendingText)) {
            // The bar gets the time since the original show, so it continues from where it was
            // rather than restarting. The first slide mode is true only under 300 ms. For example,
            // a resume 120 ms after the notice passes true, while one at 2000 ms passes false.
            long elapsed = System.currentTimeMillis() - showTimeMillis;
            msgTopView.setCurrentShowTime(elapsed);
            msgTopView.setSlideModes(elapsed < 300, true);
            msgTopView.showRefuseCall(pendingText, pendingIsVideo);
        } else {
            recordCurrentMsgId();
            msgTopView.resetShake();
            msgTopView.setSlideModes(false, true);
            msgTopView.setCurrentShowTime(System.currentTimeMillis() - showTimeMillis);
            msgTopView.setChatMessage(currentMessage);
        }
        // Recording the activity lets a later resume with nothing pending hide this bar.
        shownActivities.add(activity.toString());
    }
}
