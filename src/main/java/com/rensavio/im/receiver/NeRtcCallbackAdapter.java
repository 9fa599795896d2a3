package com.rensavio.im.receiver;

import com.rensavio.android.sdk.utils.log.Logger;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;

/**
 * Empty defaults for NERtcCallbackEx so subclasses override only what they need. Unlike
 * RtcStateEventHandler, notifyState is called directly on the callback thread, not posted to the
 * main looper.
 */
public abstract class NeRtcCallbackAdapter implements NERtcCallbackEx {

    /**
     * Same codes as the Agora handler, plus 11 for a failed join. Own-user events pass uid 0 and
     * unknown channels pass "".
     */
    public abstract void notifyState(int type, String channelId, long uid);

    /**
     * 以8开头的四位uid为特殊uid，此类uid的回调不回传
     *
     * @param uid user id
     * @return isSpecial
     */
    private boolean isSpecialUid(long uid) {
        String id = String.valueOf(uid);
        // The uid is long here. 8000 to 8999 are special, while 80000 and 800 are not.
        return id.startsWith("8") && id.length() == 4;
    }

    /**
     * onWarning
     * <p>
     * 收到警告码，SDK可以自动恢复
     *
     * @param warningCode 警告码。
     */
    @Override
    public void onWarning(int warningCode) {

    }

    /**
     * onDisconnect
     * <p>
     * sdk与服务器断线回调。
     *
     * @param reason 断线原因。
     */
    @Override
    public void onDisconnect(int reason) {
        // Disconnect is only logged, and no state is forwarded.
        Logger.debugTagged("云信G2", "onDisconnect," +
                "sdk与服务器断线回调," +
                "断线原因:" + reason);
    }

    /**
     * 加入频道回调。
     *
     * @param result    结果码，0 为成功，其他为失败。
     * @param channelId 分配的频道 ID。
     * @param elapsed   加入房间总耗时（毫秒）。
     * @param uid       自己的用户 ID。
     */
    @Override
    public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
        Logger.debugTagged("云信G2", "onJoinChannel,result为0成功，其他失败"
                + ",result=" + result
                + "," + "分配的Channel ID:" + channelId
                + ",加入房间总耗时(毫秒)elapsed:" + elapsed
                + " uid : " + uid);
        if (result == 0) {
            // Reports uid 0, not the joined uid. The numeric channel id becomes a string, e.g.
            // 12345 gives "12345".
            notifyState(1, String.valueOf(channelId), 0);
        } else {
            // A failed join still passes the channel id, so listeners get it for both 1 and 11.
            notifyState(11, String.valueOf(channelId), 0);
        }
    }

    /**
     * onReJoinChannel
     * <p>
     * 重新加入频道的结果回调。
     */
    @Override
    public void onReJoinChannel(int uid, long channel) {

    }

    /**
     * 自己离开频道回调。
     *
     * @param stat 离开频道的结果。
     */
    @Override
    public void onLeaveChannel(int stat) {
        Logger.debugTagged("云信G2", "onLeaveChannel，自己退出房间回调:" + stat);
        // Own leave uses the same code 10 as a remote user leaving. Only uid 0 tells them apart.
        notifyState(10, "", 0);
    }

    /**
     * 远端用户加入当前频道回调。
     *
     * @param uid 用户ID
     */
    @Override
    public void onUserJoined(long uid) {
        // Remote joins are only logged and never reach notifyState.
        Logger.debugTagged("云信G2", "onUserJoined，用户加入房间,uid:" + uid);
    }

    /**
     * onUserLeave
     * <p>
     * 远端用户离开当前频道回调。
     *
     * @param uid    用户ID
     * @param reason 离开原因
     */
    @Override
    public void onUserLeave(long uid, int reason) {
        Logger.debugTagged("云信G2", "onUserLeave，用户离开房间:"
                + "uid:" + uid
                + ",原因reason:" + reason);
        // Like onUserVideoStart, special users are logged but do not trigger 10, matching the
        // Agora handler.
        if (isSpecialUid(uid)) {
            return;
        }
        notifyState(10, "", uid);
    }

    /**
     * onUserAudioStart
     * <p>
     * 用户开启音频功能回调
     *
     * @param uid 用户ID
     */
    @Override
    public void onUserAudioStart(long uid) {
        Logger.debugTagged("云信G2", "onUserAudioStart," +
                "远端用户开启音频功能。远端用户uid:" + uid);
    }

    /**
     * onUserAudioStop
     * <p>停用音频数据回调
     *
     * @param uid 用户ID
     */
    @Override
    public void onUserAudioStop(long uid) {
        Logger.debugTagged("云信G2", "onUserAudioStop," +
                "远端用户关闭音频功能,远端用户ID." + uid);
    }

    /**
     * onUserAudioMute
     * <p>用户静音回调
     *
     * @param uid   用户ID
     * @param muted 是否静音
     */
    @Override
    public void onUserAudioMute(long uid, boolean muted) {

    }

    /**
     * onUserVideoStart
     * <p> 此回调表示远端用户打开了视频画面
     *
     * @param uid            用户ID
     * @param maxProfileType 最大视频分辨率
     */
    @Override
    public void onUserVideoStart(long uid, int maxProfileType) {
        // Logs before the special-uid check, so special users still appear in the log.
        Logger.debugTagged("云信G2", "onUserVideoStart" +
                " uid : " + uid +
                " profile : " + maxProfileType);
        if (isSpecialUid(uid)) {
            return;
        }
        // Code 9 fires on video start here. The Agora handler sends 9 on first frame decoded,
        // which this class only logs.
        notifyState(9, "", uid);
    }

    /**
     * onUserVideoStop
     * <p> 此回调表示远端用户关闭了视频画面
     *
     * @param uid 用户ID
     */
    @Override
    public void onUserVideoStop(long uid) {
        Logger.debugTagged("云信G2", "onUserVideoStop");
    }

    /**
     * onUserVideoMute
     * <p>远端用户视频画面开关回调
     *
     * @param uid   用户ID
     * @param muted 是否关闭视频
     */
    @Override
    public void onUserVideoMute(long uid, boolean muted) {

    }

    /**
     * onUserVideoProfileUpdate
     * <p> 远端用户视频配置最大的分辨率发生变更时，触发此回调。
     *
     * @param uid     远端用户ID
     * @param profile 视频分辨率
     */
    @Override
    public void onUserVideoProfileUpdate(long uid, int profile) {

    }

    /**
     * onFirstAudioDataReceived
     * <p> 第一帧音频数据接收成功回调
     *
     * @param uid 用户ID
     */
    @Override
    public void onFirstAudioDataReceived(long uid) {

    }

    /**
     * onFirstAudioFrameDecoded
     * <p> 第一帧音频数据解码成功回调，可以通过此回调判断通话建立时间
     *
     * @param uid 用户ID
     */
    @Override
    public void onFirstAudioFrameDecoded(long uid) {

    }

    /**
     * 收到远端视频流首帧数据回调。
     * <p>
     * 收到远端用户的第一帧视频数据时触发此回调。
     *
     * @param uid 第一帧远端视频数据的用户 ID。
     */
    @Override
    public void onFirstVideoDataReceived(long uid) {
    }

    /**
     * 远端用户视频流解码回调。
     * <p>
     * 收到指定远端用户的第一帧视频数据并完成解码时，触发此回调。
     *
     * @param uid    发送远端视频的用户名ID
     * @param width  视频流宽度(px)
     * @param height 视频流高度(px)
     */
    @Override
    public void onFirstVideoFrameDecoded(long uid, int width, int height) {
        // Only logs. Code 9 was already sent from onUserVideoStart.
        Logger.debugTagged("云信G2", "onFirstVideoFrameDecoded 用户ID." + uid);
    }

    /**
     * 本地音量大小提示。
     * <p>
     * 如果返回参数 volume 值为 0，表示对方是在静音或关麦状态。
     *
     * @param volume 音量大小。
     */
    @Override
    public void onLocalAudioVolumeIndication(int volume) {
    }

    /**
     * 远端音量大小提示。
     *
     * @param info        音量大小。{@link com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo}
     * @param totalVolume 混音后的总音量。
     */
    @Override
    public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo info[], int totalVolume) {
    }

    /**
     * onVideoDeviceStageChange
     * <p>
     * 视频采集设备状态回调
     */
    @Override
    public void onVideoDeviceStageChange(int state) {

    }

    /**
     * onLiveStreamState
     * <p> 通知旁路直播推流的状态回调
     *
     * @param webAddress 直播地址
     * @param taskId     直播任务taskId
     * @param state      旁路直播推流状态
     */
    @Override
    public void onLiveStreamState(String webAddress, String taskId, int state) {

    }

    /**
     * 音效播放结束回调。
     */
    @Override
    public void onAudioEffectFinished(int reason) {
    }

    /**
     * onAudioMixingStateChanged
     * <p> 本地音频文件播放状态或进度发生改变。
     *
     * @param reason 音乐播放状态和原因
     */
    @Override
    public void onAudioMixingStateChanged(int reason) {

    }

    /**
     * onAudioMixingTimestampUpdate
     * 本地音频文件播放进度
     *
     * @param timestampMs 当前音乐播放的时间戳，单位为毫秒
     */
    @Override
    public void onAudioMixingTimestampUpdate(long timestampMs) {

    }

    /**
     * onConnectionTypeChanged
     * <p>
     * 网络连接状态发生改变的回调
     *
     * @param newConnectionType 网络类型
     */
    @Override
    public void onConnectionTypeChanged(int newConnectionType) {

    }

}
