/*
 * Sends throttled "entering" signals to a chat peer. The constructor reads the "chat_conf" JSON
 * from preferences: without it chatConf stays null and nothing is ever sent, and an interval_time
 * in seconds replaces the send interval. trySend sends the first signal (flag 1, type 1) once more
 * than the interval has passed since lastTime. sendRepeat sends a follow-up (flag 0, last type)
 * only within the interval and then resets lastTime to 0. The entering and paused flags are only
 * stored for callers.
 */
package com.obdario.chat.utils;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.EnteringContentEntity;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;

import java.io.Serializable;

/**
 * 输入中助手类
 */
public class EnteringHelper {
    private ChatConf chatConf;
    private Gson gson = new Gson();
    /**
     * Static, so each constructor that finds interval_time changes the interval for every
     * instance. Example: "5" gives 5000 ms. A non-numeric value throws NumberFormatException from
     * the constructor.
     */
    private static long timeInterval = 10000;
    private long lastTime;//最后发送时间
    private Handler handler = new Handler();
    private int enteringType;
    private boolean entering, paused;

    public EnteringHelper() {
        String chatConfString = PreferenceUtils.getString("chat_conf", "");
        if (!TextUtils.isEmpty(chatConfString)) {
            chatConf = gson.fromJson(chatConfString, ChatConf.class);
            if (chatConf == null) return;
            if (TextUtils.isEmpty(chatConf.getInterval_time())) return;
            timeInterval = Long.parseLong(chatConf.getInterval_time()) * 1000;
        }
    }

    public long getRemainingTime(long lastEnteringTime) {
        long now = System.currentTimeMillis();
        // Math.abs treats a timestamp in the future like one in the past. The result is 0 once
        // the interval has passed: with 10000 ms and a last send 3000 ms ago this gives 7000,
        // and 12000 ms ago it gives 0.
        long timeinterval = timeInterval - Math.abs(now - lastEnteringTime);
        timeinterval = timeinterval <0? 0: timeinterval;
        AppLogs.e("Quinn","TIME_INTERVAL=="+timeInterval +" timeInterval=="+timeinterval);
        return timeinterval;
    }

    public long getLastTime() {
        return lastTime;
    }

    public Handler getHandler() {
        return handler;
    }

    //发送第一次输入状态
    public void trySend(String toUserId, String is_show) {
        //开关
        if (chatConf == null) return;
        if ("1".equals(chatConf.getIs_enable()) && "1".equals(is_show)) {
            long currentTime = System.currentTimeMillis();
            // lastTime starts at 0, so the first trySend always sends.
            if (currentTime - getLastTime() > timeInterval) {
                //满足时间间隔，发送一次输入状态
                setLastTime(currentTime);
                sendEnteringMessage(1, 1, toUserId, is_show);
            }
        }
    }

    public void sendRepeat(String toUserId, String is_show) {
        //距上次发送未超过时间间隔，再发送一次输入状态
        long currentTime = System.currentTimeMillis();
        long res = currentTime - getLastTime();
        if (res < timeInterval) {
            setLastTime(currentTime);
            sendEnteringMessage(0, enteringType, toUserId, is_show);
        }
        // lastTime always ends at 0, so the next trySend sends at once.
        setLastTime(0);
    }

    public boolean getEntering() {
        return entering;
    }

    public boolean getPaused() {
        return paused;
    }

    public void sendEnteringMessage(int flag, int enteringType, String toUserId, String is_show) {
        if (chatConf == null) return;
        if (!"1".equals(chatConf.getIs_enable()) || !"1".equals(is_show)) return;
        // The type is remembered before the user checks, so sendRepeat reuses it even if this send
        // was skipped.
        this.enteringType = enteringType;
        if (ApplicationBase.getCurrentUserInfo() == null
                || TextUtils.isEmpty(ApplicationBase.getCurrentUserInfo().getUserid())
                || TextUtils.isEmpty(toUserId)) {
            return;
        }
        // The id is the user id followed by ten zeros, so every entering signal from this user
        // carries the same id.
        String msgId = ApplicationBase.getCurrentUserInfo().getUserid() + "0000000000";
        EnteringContentEntity enteringContentEntity = new EnteringContentEntity();
        enteringContentEntity.setFlag(flag);
        enteringContentEntity.setEnteringType(enteringType);
        // The body is the JSON of the flag and the type, sent with comm type 20 as message type
        // "entering".
        ChatMessage chatMessage = ChatMessageManager.createChatMessageWithRoom(ApplicationBase.getCurrentUserInfo().getUserid(), toUserId,
                ApplicationBase.getCurrentUserInfo().getNickname(), msgId, gson.toJson(enteringContentEntity), 20, "",
                0L, 0, "send");
        String clientMessage = ChatMessageManager.buildClientMsgJson(chatMessage, "entering", "0");
        ChatMessageManager.sendDorrerelMessageByType("entering", clientMessage, toUserId);
    }

    public void setEntering(boolean entering) {
        this.entering = entering;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public static class ChatConf implements Serializable {
        private String interval_time;//多少秒发送一次消息
        /**
         * Gson builds this class through its no-arg constructor, so an absent is_enable keeps "1"
         * and sending stays enabled.
         */
        private String is_enable = "1";//开关

        public String getInterval_time() {
            return interval_time;
        }

        public String getIs_enable() {
            return is_enable;
        }

        public void setInterval_time(String interval_time) {
            this.interval_time = interval_time;
        }

        public void setIs_enable(String is_enable) {
            this.is_enable = is_enable;
        }
    }
}
