/*
 * Routes an incoming call, given as a caller id, a call id and a type string, to a full-screen
 * call activity, a floating window or a notification, and also starts outgoing chat and
 * audio-match screens and broadcasts call state. handleIncomingCall records the call id, seeds the
 * AV chat manager when no call is current, classifies the type and may bring the launcher activity
 * forward. It then picks a branch: match calls depend on static flags of the searching activities,
 * and video or dating calls first try up to three priority handlers. Every non-match screen goes
 * out through dispatchIncomingCall, which consults shouldPullUpCallScreen and needNotification2.
 * All launches and broadcasts share ApplicationBase.instance as their context.
 */
package com.obdario.call;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.rensavio.android.data.db.dao.MessageIdDao;
import com.misalia.StringUtils2;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.floating.FloatingCallHelper;
import com.obdario.chat.floating.FloatingWindowManager;
import com.obdario.chat.floating.VideoInviteIncomingManager;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.dao.UserDao;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.util.BackgroundStartPermission;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppLogs;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.dating.match.VideoDatingBatchRingManager;
import com.obdario.dating.match.VideoDatingIncomingCallManager;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.model.service.IICallService;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.AppStartPager;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;

/**
 * CallBiz
 *
 */
public class CallBiz {

    /**
     * 校验是否重复放入新消息id
     *
     * @return true 已经存在，false 不存在
     */
    private static boolean isDuplicateCallIdCached(String userid) {
        // The DAO is opened for the logged-in user id read from shared preferences. A blank id, or
        // a DAO that cannot be opened, returns false without recording anything.
        UserDao userDao = UserDao.openUserDao(SharePreferenceHelp
                .getInstance(ApplicationBase.instance)
                .getStringValue("userid"));
        if (userDao != null && !StringUtil2.isBlank(userid)) {
            if (userDao.hasUser(userid)) {
                return true;
            } else {
                // On a miss the id is handed to checkUser and still reported as new (false), so
                // only a repeat of the same id returns true.
                userDao.checkUser(userid);
            }
        }
        return false;
    }

    /**
     * Each id counts as new once and is inserted on that call. For example, the first "abc"
     * returns false and stores it, and a second "abc" returns true; empty or null ids are never
     * stored.
     */
    private static boolean isDuplicateCallIdStored(String callId) {
        //call ID 为空直接返回false 未重复
        if (StringUtils2.isEmpty(callId)) return false;

        //通过callid去数据库中判断当前id 是否存在
        //存在则重复
        if (MessageIdDao.getInstance().existsMsgId(callId)) {
            return true;
        } else {
            //不存在则插入数据库
            MessageIdDao.getInstance().insertMessageId(callId);
            return false;
        }
    }

    /**
     * 来电分发：
     * 统一拉起开启时直接全屏拉起；
     * 否则悬浮窗优先，悬浮窗未显示时按需发通知或全屏拉起
     */
    private static void dispatchIncomingCall(Intent intent, String userid, String callType) {
        // Only the exact strings "video" and "video_dating" take the video path; any other value,
        // including null, is handled as voice.
        boolean isVideo = "video".equals(callType) || "video_dating".equals(callType);
        if (isVideo) {
            // In pull-up mode the floating window is skipped. The last argument to startCall is
            // false on the video path and true on the voice path.
            if (shouldPullUpCallScreen()) {
                // 视频 + 统一拉起开启 → 不弹悬浮窗，直接走全屏
                FloatingCallHelper.getInstance().startCall(ApplicationBase.instance, userid, intent, false);
                return;
            }
            // showCallFloating reports whether the window appeared. Only when it did not is a
            // notification (if needNotification2) or a full-screen start used as the fallback.
            boolean shown = FloatingWindowManager.getInstance().showCallFloating(userid, callType, intent);
            if (!shown) {
                if (needNotification2()) {
                    NotificationHelper.showCallNotification(ApplicationBase.instance, intent,
                            "星语", "收到一个视频呼叫，请打开星语接听", "chat_0x8");
                } else {
                    FloatingCallHelper.getInstance().startCall(ApplicationBase.instance, userid, intent, false);
                }
            }
            return;
        }
        // 语音：悬浮窗优先
        if (shouldPullUpCallScreen()) {
            // 语音 + 统一拉起开启 → 不走悬浮窗，直接全屏
            FloatingCallHelper.getInstance().startCall(ApplicationBase.instance, userid, intent, true);
            return;
        }
        boolean shown = FloatingWindowManager.getInstance().showCallFloating(userid, callType, intent);
        if (!shown) {
            if (needNotification2()) {
                NotificationHelper.showCallNotification(ApplicationBase.instance, intent,
                        "星语", "收到一个语音呼叫，请打开星语接听", "chat_0x8");
            } else {
                FloatingCallHelper.getInstance().startCall(ApplicationBase.instance, userid, intent, true);
            }
        }
    }

    /**
     * 判断是否不需要悬浮窗，直接托底拉起全屏 Activity。
     * 条件：call_pullup == "1"，且：
     *   - Android P 以上且应用在后台：需要 BackgroundStartPermission 允许
     *   - Android P 及以下且应用在后台：上报统计后放行
     */
    private static boolean shouldPullUpCallScreen() {
        // Pull-up mode is enabled only when the config bean's call_pullup is exactly "1"; null or
        // any other value returns false.
        String After_SDKVersions = ApplicationBase.getAfterBean().getCall_pullup();
        if ("1".equals(After_SDKVersions)) {
            // Above Android P with the app in the background, the answer depends entirely on
            // whether background activity starts are allowed.
            if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P
                    && ActivityStack.getInstance().isAppInBackground()) {//应用在后台并且是Android P以上版本,
                return BackgroundStartPermission.isBackgroundStartAllowed();
            }
            // At or below P in the background, the event is only tracked and true is returned. In
            // the foreground on any version, true is returned with no tracking.
            if (Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P
                    && ActivityStack.getInstance().isAppInBackground()) {//统计通话时应用在后台并且是Android P及以下版本
                HashMap<String, Object> map = new HashMap();
                map.put("is_low_background", "1");
                AnalyticsEvents.trackEventWithMap(AnalyticsEvents.callStartOnBackground, map);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是自动聊天模式
     *
     * @return false ： 否  true： 是
     */
    public static boolean isAutoChatMode() {
        // A missing preference defaults to "", so only a stored value of exactly "auto" yields
        // true.
        String chat_mode = PreferenceUtils.getString("chat_mode", "");
        if (!StringUtil2.isBlank(chat_mode) && chat_mode.equals("auto")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Q+ 后台来电是否应该走通知
     */
    private static boolean needNotification2() {
        // Q 并且应用在后台时，需要触发通知拉起界面
        if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P && IICallService.notifyId == 0) {
            AppLogs.e("CallBiz", "needNotification() Q并且应用在后台， 需要触发通知拉起界面");
            return true;
        }
        AppLogs.e("CallBiz", "needNotification() 条件不满足,当前版本是:" + Build.VERSION.SDK_INT + "，在后台：" + IICallService.notifyId + "，所以不需要触发通知拉起界面");
        return false;
    }

    /**
     * call_type is compared against CallTypeEnum values and the literal "video"; KEY_CALL_ID is
     * the call id that is passed along to every screen.
     */
    public static void handleIncomingCall(String userid, String KEY_CALL_ID, String call_type) {
        AppLogs.e("Alden","callType=="+call_type);
        // The preference defaults to "1", so the id goes to MessageIdDao unless the preference is
        // explicitly "0", in which case the user DAO path records it.
        if (!"0".equals(PreferenceManager2.getInstance().getString("common_KEY_CHECK_NEW_MESSAGE_ID", "1"))){
            isDuplicateCallIdStored(KEY_CALL_ID);//存本地
        }else {
            isDuplicateCallIdCached(KEY_CALL_ID);
        }
        boolean fromMatch = false;
        boolean fromDating = false;
        // Seeding happens only when no call is current, so the data of an ongoing call is not
        // replaced. The seeded data carries just the caller id.
        if (RensaVioAVChatManager.getInstance().getCurrentCall() == null) {   // a SIP invite: the call screens read the call here
            ObdarioAVCData incoming = new ObdarioAVCData();
            incoming.setFromId(userid);
            RensaVioAVChatManager.getInstance().handleCallData(false, incoming);
        }

        // Either match type sets fromMatch, and VIDEO_DATING sets fromDating. A blank or unknown
        // type leaves both false and falls through to the non-match branch.
        if (!StringUtil2.isBlank(call_type) && (CallTypeEnum.AUDIO_MATCH.getValue().equals(call_type) || CallTypeEnum.VIDEO_MATCH.getValue().equals(call_type))) {
            fromMatch = true;
        } else if (!StringUtil2.isBlank(call_type) && CallTypeEnum.VIDEO_DATING.getValue().equals(call_type)) {
            fromDating = true;
        }

        // Ringing from the dating batch is cleared before any routing, so it does not continue
        // alongside the new call screen.
        VideoDatingBatchRingManager.getInstance().clearOnMainThread();

        // 不需要走通知时先拉起主界面
        if (!needNotification2()) {
            Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(ApplicationBase.instance.getPackageName(), AppStartPager.class.getName()));
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Starting an activity from the application context rather than an activity needs
            // FLAG_ACTIVITY_NEW_TASK, which is why every intent in this class sets it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // The launcher activity is started before the call intent is dispatched, and only when
            // no notification will be used.
            ApplicationBase.instance.startActivity(intent);
        }
        // Outside match mode, "video" and dating calls take the video path; every other type,
        // including blank or unknown ones, opens AudioChatActivity.
        if (!fromMatch) {
            if ("video".equals(call_type) || fromDating) {
                // 视频来电处理顺序：约会接听 > 约会匹配 > 邀请来电 > 普通视频
                if (fromDating) {
                    // Each handler returns true once it has consumed the call, ending the method.
                    // A plain "video" call skips the two dating-only handlers and starts at the
                    // invite check.
                    if (handleVideoDatingAnswer(userid, KEY_CALL_ID)) return;
                    if (handleVideoDatingMatch(userid, KEY_CALL_ID)) return;
                }
                if (handleInviteCall(userid, KEY_CALL_ID)) return;

                // The wake-up result decides the screen: when it is true the call activity is
                // used, otherwise NewChatActivity receives the call with screenOn set to false.
                boolean entering_connecting_room_choice = DeviceUiUtils.wakeUpAndUnlock("obdario:tag_" + VideoCallManager.getCallActivityClass().getName());
                AppLogs.e("CallBiz", "screenOn:" + entering_connecting_room_choice);

                // While the beauty model still needs downloading, UpLoadingActivity with index 2
                // is dispatched instead, carrying the same caller, call id and dating extras.
                if (!BeautyModelManager.getInstance().needsDownload()) {
                    if (entering_connecting_room_choice) {
                        Intent intent = new Intent(ApplicationBase.instance,VideoCallManager.getCallActivityClass());
                        intent.putExtra("called_userid", userid);
                        intent.putExtra("call_out", false);
                        intent.putExtra("fromDating", fromDating);
                        intent.putExtra("role", 1);
                        intent.putExtra("KEY_CALL_ID", KEY_CALL_ID);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        dispatchIncomingCall(intent, userid, call_type);
                    } else {
                        Intent intent = new Intent(ApplicationBase.instance, NewChatActivity.class);
                        intent.putExtra("userid", userid);
                        intent.putExtra("screenOn", entering_connecting_room_choice);
                        intent.putExtra("fromDating", fromDating);
                        intent.putExtra("KEY_CALL_ID", KEY_CALL_ID);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        dispatchIncomingCall(intent, userid, call_type);
                    }
                } else {
                    Intent intent = new Intent(ApplicationBase.instance, UpLoadingActivity.class);
                    intent.putExtra("index", 2);
                    intent.putExtra("call_out", false);
                    intent.putExtra("fromDating", fromDating);
                    intent.putExtra("called_userid", userid);
                    intent.putExtra("KEY_CALL_ID", KEY_CALL_ID);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    dispatchIncomingCall(intent, userid, call_type);
                }
            } else {
                // The audio screen gets its extras as a single JSON string under intentBeanJson,
                // unlike startAudioMatchCall, which passes the bean itself under intentBean.
                Intent intent = new Intent(ApplicationBase.instance, AudioChatActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AudioChatActivity.IntentBean intentBean = new AudioChatActivity.IntentBean();
                intentBean.setUserid(userid);
                intentBean.setCallId(KEY_CALL_ID);
                intentBean.setCallOut(false);
                intent.putExtra("intentBeanJson", new GsonParser().toJsonString(intentBean));
                dispatchIncomingCall(intent, userid, call_type);
            }
        } else { // 如果是匹配
            if (BoySearchingActivity.sPendingMatchRequest) {
                Intent intent = new Intent(ApplicationBase.instance, AudioChatActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AudioChatActivity.IntentBean intentBean = new AudioChatActivity.IntentBean();
                intentBean.setUserid(userid);
                intentBean.setCallId(KEY_CALL_ID);
                intentBean.setCallOut(false);
                intentBean.setFromMatch(fromMatch);
                intent.putExtra("intentBeanJson", new GsonParser().toJsonString(intentBean));
                if (needNotification2()) {
                    NotificationHelper.showCallNotification(ApplicationBase.instance, intent, "星语", "收到一个语音呼叫，请打开星语接听", "chat_0x8");
                } else {
                    // In auto chat mode the call is answered through DorrerelInterface before the
                    // screen opens; on the notification path no auto-answer happens.
                    if (isAutoChatMode()) {
                        DorrerelInterface.answerCall(200, 1);
                    }
                    ApplicationBase.instance.startActivity(intent);
                }
            } else if (BoyVideoTalkSearchingActivity.isMatching && !VideoCallManager.isStreamingActive()) {
                if (!BeautyModelManager.getInstance().needsDownload()) {
                    Intent intent = new Intent(ApplicationBase.instance, VideoCallManager.getCallActivityClass());
                    intent.putExtra("called_userid", userid);
                    intent.putExtra("call_out", false);
                    intent.putExtra("role", 1);
                    intent.putExtra("fromMatch", true);
                    intent.putExtra("KEY_CALL_ID", KEY_CALL_ID);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (needNotification2()) {
                        NotificationHelper.showCallNotification(ApplicationBase.instance, intent, "星语", "收到一个视频呼叫，请打开星语接听", "chat_0x8");
                    } else {
                        ApplicationBase.instance.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(ApplicationBase.instance, UpLoadingActivity.class);
                    intent.putExtra("index", 2);
                    intent.putExtra("call_out", false);
                    intent.putExtra("called_userid", userid);
                    intent.putExtra("fromMatch", true);
                    intent.putExtra("KEY_CALL_ID", KEY_CALL_ID);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (needNotification2()) {
                        NotificationHelper.showCallNotification(ApplicationBase.instance, intent, "星语", "收到一个视频呼叫，请打开星语接听", "chat_0x8");
                    } else {
                        ApplicationBase.instance.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * The state value is forwarded unchanged under the calling_state extra.
     */
    public static void sendCallingStateBroadcast(int callState) {
        Intent stateIntent = new Intent(BroadcastActions.ACTION_CALLING_STATE);
        stateIntent.putExtra("calling_state", callState);
        ApplicationBase.instance.sendBroadcast(stateIntent);
    }

    public static void sendCallEndBroadcast() {
        Intent intent = new Intent(BroadcastActions.ACTION_CALL_END);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * The network state value is forwarded unchanged under the calling_net_state extra.
     */
    public static void sendCallingNetStateBroadcast(int callNetState) {
        Intent stateIntent = new Intent(BroadcastActions.ACTION_CALLING_NET_STATE);
        stateIntent.putExtra("calling_net_state", callNetState);
        ApplicationBase.instance.sendBroadcast(stateIntent);
    }

    /**
     * Opens the chat screen for an outgoing call to the given user; a null userInfo throws before
     * anything starts.
     */
    public static void startChatFromUser(UserInfo userInfo) {
        ApplicationBase.instance.startActivity(new Intent(ApplicationBase.instance,NewChatActivity.class)
                .putExtra("userid", userInfo.getUserid())
                .putExtra("callout",true)
                .putExtra("fromOut",true)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * When AVC is enabled for mode 1, the call is started through the AV chat manager, otherwise
     * through DorrerelInterface.startMatch; the screen opens in both cases. Long.parseLong throws
     * NumberFormatException for a non-numeric user id, so the AVC path then starts nothing.
     */
    public static void startAudioMatchCall(UserInfo userInfo, boolean isAvcMatch) {
        Intent intent = new Intent(ApplicationBase.instance, AudioChatActivity.class);
        AudioChatActivity.IntentBean intentBean = new AudioChatActivity.IntentBean();
        intentBean.setUserid(userInfo.getUserid());
        intentBean.setAvatar(userInfo.getAvatar());
        intentBean.setNickname(userInfo.getNickname());
        intentBean.setVoip_switch(userInfo.getVoip_switch());
        intentBean.setCallOut(true);
        intentBean.setFromMatch(true);
        intent.putExtra("intentBean", intentBean);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (RensaVioAVChatManager.getInstance().isAvcEnabled(1)) {
            RensaVioAVChatManager.getInstance().startCall(CallTypeEnum.AUDIO_MATCH, Long.parseLong(userInfo.getUserid()), null, null);
        } else {
            DorrerelInterface.startMatch(userInfo.getUserid(), "", false);
        }
        ApplicationBase.instance.startActivity(intent);
    }

    /**
     * 优先级 1：视频约会来电已有待接听记录时直接接听
     *
     * @return true 已消费，false 继续后续优先级
     */
    private static boolean handleVideoDatingAnswer(String userid, String callId) {
        // Applies only when this call id is waiting to be answered; otherwise the next priority is
        // tried.
        if (!RensaVioAVChatManager.getInstance().isPendingAnswerCall(callId)) return false;
        // The incoming call is consumed and ringing cleared before the screen opens, and the
        // intent carries KEY_CALL_OPERATE "answer" alongside the usual call extras.
        RensaVioAVChatManager.getInstance().consumeIncomingCall();
        VideoDatingBatchRingManager.getInstance().clearOnMainThread();
        DeviceUiUtils.wakeUpAndUnlock("obdario:tag_" + VideoCallManager.getCallActivityClass().getName());

        if (!BeautyModelManager.getInstance().needsDownload()) {
            Intent intent = new Intent(ApplicationBase.instance, VideoCallManager.getCallActivityClass());
            intent.putExtra("called_userid", userid);
            intent.putExtra("call_out", false);
            intent.putExtra("fromDating", true);
            intent.putExtra("role", 1);
            intent.putExtra("KEY_CALL_ID", callId);
            intent.putExtra("KEY_CALL_OPERATE", "answer");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dispatchIncomingCall(intent, userid, CallTypeEnum.VIDEO_DATING.getValue());
        } else {
            Intent intent = new Intent(ApplicationBase.instance, UpLoadingActivity.class);
            intent.putExtra("index", 2);
            intent.putExtra("call_out", false);
            intent.putExtra("fromDating", true);
            intent.putExtra("called_userid", userid);
            intent.putExtra("KEY_CALL_ID", callId);
            intent.putExtra("KEY_CALL_OPERATE", "answer");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dispatchIncomingCall(intent, userid, CallTypeEnum.VIDEO_DATING.getValue());
        }
        return true;
    }

    /**
     * 优先级 2：视频约会匹配
     * 条件：video_dating_match=1 + callin_match_model=1 + 应用在前台
     */
    private static boolean handleVideoDatingMatch(String userid, String callId) {
        // In the background this handler declines, so the call falls through to the invite check
        // and then the ordinary video path.
        if (ActivityStack.getInstance().isAppInBackground()) {
            AppLogs.e("CallBiz", "女号匹配模式1：应用在后台，走模式2拉起");
            return false;
        }

        ObdarioAVCData avcData = RensaVioAVChatManager.getInstance().getAvcData();
        // A null AVC data object, or either flag not exactly "1", declines the call.
        if (avcData == null) return false;
        if (!"1".equals(avcData.getVideo_dating_match())) return false;
        if (!"1".equals(avcData.getCallin_match_model())) return false;

        // The call is consumed and the device woken before VideoDatingIncomingCallManager takes
        // over, passing the caller info from the same AVC data.
        RensaVioAVChatManager.getInstance().consumeIncomingCall();
        DeviceUiUtils.wakeUpAndUnlock("obdario:tag_" + VideoCallManager.getCallActivityClass().getName());

        VideoDatingIncomingCallManager.getInstance().onIncomingCall(userid, callId,
                avcData.getCallout_user_info());
        return true;
    }

    /**
     * 优先级 3：邀请来电
     * 条件：is_invite_mode=1 + invite_callin_mode=1
     */
    private static boolean handleInviteCall(String userid, String callId) {
        ObdarioAVCData avcData = RensaVioAVChatManager.getInstance().getAvcData();
        // The same pattern as the dating match: both invite flags must be exactly "1" and the data
        // must exist. Otherwise false lets handleIncomingCall build the normal video intent.
        if (avcData == null) return false;
        if (!"1".equals(avcData.getIs_invite_mode())) return false;
        if (!"1".equals(avcData.getInvite_callin_mode())) return false;

        RensaVioAVChatManager.getInstance().consumeIncomingCall();
        DeviceUiUtils.wakeUpAndUnlock("obdario:tag_" + VideoCallManager.getCallActivityClass().getName());

        VideoInviteIncomingManager.getInstance().onInvite(userid, callId,
                avcData.getCallout_user_info());
        return true;
    }

}
