package com.rensavio.im.receiver;

import android.os.Handler;
import android.os.Looper;

import com.rensavio.android.sdk.utils.log.Logger;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Maps Agora callbacks to notifyState codes: 1 for own channel join, 9 for first remote video
 * decoded, 10 for a remote user offline. Each is posted to the main looper.
 */
public abstract class RtcStateEventHandler extends IRtcEngineEventHandler {

    /**
     * type is the state code, channelId is "" when not known, and the int uid is widened to long.
     */
    public abstract void notifyState(int type, String channelId, long uid);

    /**
     * 以8开头的四位uid为特殊uid，此类uid的回调不回传
     *
     * @param uid user id
     * @return isSpecial
     */
    private boolean isSpecialUid(int uid) {
        String id = String.valueOf(uid);
        // 8123 is special; 81234 and 7123 are not. Negative uids start with "-" and are never
        // special.
        return id.startsWith("8") && id.length() == 4;
    }

    private void logState(String type, String obj) {
        Logger.log("AiLiaoAVChatState2Observer", "声网-" + type, obj);
    }

    /**
     * @param uid     推流的用户uid
     * @param width   视频流宽(px)
     * @param height  视频流高度(px)
     * @param elapsed 从SDK处理完入房请求到视频流开始解码所消耗的时间（ms）
     */
    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        if (isSpecialUid(uid)) {
            return;
        }
        logState("onFirstRemoteVideoDecoded", "uid:" + uid);
        // Posting keeps notifyState on the main thread whatever thread delivered the callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyState(9, "", uid);
            }
        });
    }

    /**
     * @param channel 频道名。
     * @param uid     uid 用户 ID 。如果指定 uid，则可以在 App Server 中统一分配每个用户的 uid。否则，
     *                Agora WebRTC SDK 会自动为每个用户分配一个 uid,请确保频道中每个用户的 uid 必须唯一。
     * @param elapsed 从用户发起加入频道到发生此事件经过的时间（毫秒）。
     */
    @Override
    public void onJoinChannelSuccess(final String channel, int uid, int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);
        // Also applies to the own uid, so a special local uid gets no join notification.
        if (isSpecialUid(uid)) {
            return;
        }
        Logger.debugTagged("AiLiaoAVChatState2Observer", "声网," +
                "onJoinChannelSuccess," +
                "分配的Channel ID:" + channel +
                ",加入房间总耗时(毫秒)elapsed:" + elapsed + "，uid：" + uid);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyState(1, channel, uid);
            }
        });
    }

    /**
     * 通话中远端视频流状态发生改变回调。
     *
     * @param uid
     * @param state
     * @param reason
     * @param elapsed
     */
    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        // Only calls super; nothing reaches notifyState.
        super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
    }

    /**
     * 远端用户（通信场景）/主播（直播场景）加入当前频道回调。
     * 通信场景下，该回调提示有远端用户加入了频道，并返回新加入用户的 ID；
     * 如果加入之前，已经有其他用户在频道中了，新加入的用户也会收到这些已有用户加入频道的回调。
     * 直播场景下，该回调提示有主播加入了频道，并返回该主播的用户 ID。
     * 如果主播加入之前，已经有其他主播在频道中了，新加入的观众/听众也会收到有主播加入的回调。
     *
     * @param uid
     * @param elapsed
     */
    @Override
    public void onUserJoined(int uid, int elapsed) {
        // Remote joins are not forwarded; only offline (10) and first video (9) are.
        super.onUserJoined(uid, elapsed);
    }

    /**
     * @param uid    离开频道的用户 ID。
     * @param reason 离线原因。
     */
    @Override
    public void onUserOffline(int uid, int reason) {
        if (isSpecialUid(uid)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyState(10, "", uid);
            }
        });
    }
}
