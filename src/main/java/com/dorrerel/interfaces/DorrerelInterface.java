package com.dorrerel.interfaces;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.text.TextUtils;

import com.dorrerel.contants.Constants;
import com.dorrerel.service.CommonService;
import com.obdario.common.MSAppCommon;
import com.obdario.network.api.ApiRequests;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.im.data.avc.CallExt;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.weilingkeji.sip.GetVoipBiz;
import com.weilingkeji.sip.SipManager;

/**
 * 语音通话（SIP）层的入口: the app's calls to the SIP SDK (com.weilingkeji, a stand-in here that
 * carries messages and call invites through the app's server, with no call audio) for login,
 * calls, SIP messages and the audio route. It keeps
 * the state the app reads back: the SIP account, the call in progress, the message callback, the
 * speaker and the microphone. Call types: 1 audio, 2 video.
 */
public class DorrerelInterface {

    /** A message was handed to the SIP layer. */
    public static final int SEND_OK = 0;
    /** No SIP registration: the message was not sent. */
    public static final int SEND_NOT_REGISTERED = -1;

    private static Context context;
    private static String serverHost;
    private static String serverPort;
    private static String sipUserName;
    private static String sipToken;
    private static String sipUserId;
    /** The call in progress: 0 none, 1 audio, 2 video. */
    private static int currentCallType;
    private static String currentPeerId;
    private static boolean softOpen;
    private static Ringtone ringtone;
    private static int ringingType;

    private DorrerelInterface() {
    }

    private static Context context() {
        return context != null ? context : SdkConfig.AppContext;
    }

    private static AudioManager audioManager() {
        Context ctx = context();
        return ctx == null ? null : (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Starts the SIP layer against the SIP server host and port. */
    public static void init(Context ctx, String host, String port) {
        context = ctx != null && ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        serverHost = host;
        serverPort = port;
        SipManager.initSip(Constants.getM_pjSipHelper());
        CommonService.startServiceState = "1";
    }

    /** Registers the account with the SIP server. */
    public static void loginSip(String userName, String token, String userId) {
        sipUserName = userName;
        sipToken = token;
        sipUserId = userId;
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(token)) {
            return;
        }
        SipManager.isLoginSipNow = true;
        // the message server answers on the app's own server ("im." + its base domain), for the
        // account and session the login gave
        SipManager.loginSip(context(), "im." + ApiRequests.getBaseDomain(), userId, token);
    }

    /** Unregisters; stopService also stops the SIP layer (a user logging out). */
    public static void loginOut(boolean stopService) {
        endCall();
        SipManager.logoutSip();
        SipManager.isLoginSipNow = false;
        sipUserName = null;
        sipToken = null;
        sipUserId = null;
        if (stopService) {
            SipManager.unInit();
            CommonService.startServiceState = "0";
        }
    }

    /** The network changed: a registered account registers again. */
    public static void netChange() {
        if (!TextUtils.isEmpty(sipUserName) && !TextUtils.isEmpty(sipToken)) {
            SipManager.loginSip();
        }
    }

    /** Whether the SIP call service runs as its own (foreground) service: when the SDK has its VoIP info. */
    public static boolean checkIICallService() {
        return GetVoipBiz.checkVoipInfo();
    }

    /** The receiver of SIP message states (null removes it). */
    public static void setMessageCallback(RecevierMessageInterface receiver) {
        MSAppCommon.getInstance().setMessageReceiver(receiver);
    }

    /** Sends a SIP message of that type to the user; SEND_NOT_REGISTERED without a registration. */
    public static int sendMessage(String msgType, String body, String receiverId) {
        if (TextUtils.isEmpty(receiverId) || !SipManager.sendMessage(msgType, body, receiverId)) {
            return SEND_NOT_REGISTERED;
        }
        return SEND_OK;
    }

    public static int sendMessageByType(String msgType, String body, String receiverId) {
        return sendMessage(msgType, body, receiverId);
    }

    /** Calls the user; false when there is no registration to call from. */
    public static boolean startCall(String userId) {
        return startCall(userId, CallTypeEnum.AUDIO, null);
    }

    public static boolean startCall(String userId, CallTypeEnum callType, CallExt ext) {
        if (TextUtils.isEmpty(userId) || !SipManager.isUserRegistered()) {
            return false;
        }
        currentPeerId = userId;
        currentCallType = callType == CallTypeEnum.VIDEO ? 2 : 1;
        SipManager.makeCallVideo(userId, callType != null ? callType.getValue() : "", currentCallType);
        return true;
    }

    /** Calls the user matched by the server ("V": a VoIP match). */
    public static boolean startMatch(String userId, String matchType, boolean fromService) {
        return startCall(userId, "V".equals(matchType) ? CallTypeEnum.VOIP : CallTypeEnum.AUDIO_MATCH, null);
    }

    /** Answers the incoming call with a SIP code: 200 accepts, 486 busy, 408 no answer. */
    public static void answerCall(int code, int callType) {
        stopVoice(callType);
        SipManager.onCallNotifyState(code, "");
        if (code == 200) {
            currentCallType = callType;
        } else {
            endCall(callType);
        }
    }

    public static void answerCall(int code) {
        answerCall(code, 1);
    }

    public static void videoAnswerCall(int code, int callType) {
        answerCall(code, 2);
    }

    public static void endCall(int callType) {
        stopVoice(callType);
        SipManager.onCallNotifyState(487, "");   // the call's end, told to the other side
        currentCallType = 0;
        currentPeerId = null;
        setSpeakerOn(false);
    }

    public static void endCall() {
        endCall(currentCallType);
    }

    /** Plays the ringing tone of that call type; loud puts it on the speaker. */
    public static void playVoice(int callType, boolean loud) {
        Context ctx = context();
        if (ctx == null) {
            return;
        }
        stopVoice(ringingType);
        setSpeakerOn(loud);
        ringtone = RingtoneManager.getRingtone(ctx, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        ringingType = callType;
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public static void stopVoice(int callType) {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
        ringingType = 0;
    }

    public static void setSpeakerOn(boolean on) {
        AudioManager am = audioManager();
        if (am != null) {
            am.setSpeakerphoneOn(on);
        }
    }

    public static void setMicMute(boolean mute) {
        AudioManager am = audioManager();
        if (am != null) {
            am.setMicrophoneMute(mute);
        }
    }

    /** Hands the sound compatibility setting the server sent ("voice_adapter_new") to the SIP SDK. */
    public static void setVoiceAdapter() {
        GetVoipBiz.getVoiceAdapter();
    }

    /** The SIP layer's software audio path: open (mode) or closed. */
    public static void openSoft(int mode) {
        softOpen = true;
    }

    public static void closeSoft() {
        softOpen = false;
    }
}
