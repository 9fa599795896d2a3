/*
 * Counts down expiring chat messages. schedule2 records each message's expiry time in epoch
 * seconds. A timer thread started in the constructor first checks after 500 ms and then every
 * second, calling onTick for live entries and removing and reporting expired ones through
 * onExpired. The map is guarded by the instance lock, so listener callbacks run on the timer
 * thread while that lock is held.
 */
package com.obdario.chat.utils;

import com.obdario.chat.entity.ChatMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FlashChatManager {
    private final Map<ChatMessage, Long> expireTimes = new HashMap<>(8);
    private Timer timer;

    private FlashMessageListener listener;

    public FlashChatManager() {
        timer = new Timer("flash-chat-thread");
        //每秒检查一次
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!expireTimes.isEmpty()) {//不为空时检查
                    checkExpired();
                }
            }
        }, 500, 1000);
    }

    private synchronized void checkExpired() {
        Iterator<ChatMessage> it = expireTimes.keySet().iterator();
        while (it.hasNext()) {
            ChatMessage m = it.next();
            Long expireAt = expireTimes.get(m);
            if (expireAt == null) {
                continue;
            }
            // An entry expires once the current second reaches expireAt. With expireAt 105, second
            // 104 calls onTick and second 105 calls onExpired.
            if (System.currentTimeMillis() / 1000 > expireAt - 1) {
                it.remove();
                if (null != listener) {
                    listener.onExpired(m);
                }
            } else {
                if (null != listener) {
                    listener.onTick(m);
                }
            }
        }
    }

    /**
     * Because this method and checkExpired share the lock, stop waits for a running check to
     * finish before it clears the map.
     */
    public synchronized void stop() {
        listener = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        expireTimes.clear();
    }

    /**
     * 剩余的时间,单位:秒.
     */
    public synchronized int getRemainingSeconds(ChatMessage message) {
        Long t = expireTimes.get(message);
        if (t == null) {
            return 0;
        }
        long now = System.currentTimeMillis() / 1000;
        if (t < now) {
            return 0;
        }
        // The result is whole seconds; at second 104 with expireAt 105 this returns 1.
        return (int) (t - now);
    }

    /**
     * 设置闪照消息销毁时间
     */
    public synchronized void schedule2(ChatMessage message, int seconds) {
        if (message == null || seconds <= 0) {
            return;
        }
        // 移除 msgID 相同的其他消息实例
        String msgID = message.getMsgID();
        if (msgID != null) {
            Iterator<ChatMessage> it = expireTimes.keySet().iterator();
            while (it.hasNext()) {
                ChatMessage m = it.next();
                if (m != message && msgID.equals(m.getMsgID())) {
                    it.remove();
                }
            }
        }

        // Scheduling the same instance again keeps its first expiry. Scheduled at second 100 for
        // 10 seconds, a second call at 105 still ends at 110.
        if (!expireTimes.containsKey(message)) {
            long now = System.currentTimeMillis() / 1000;
            now = now + seconds;
            expireTimes.put(message, now);
        }
    }

    public void setListener(FlashMessageListener listener) {
        this.listener = listener;
    }

    public synchronized void cancel(ChatMessage message) {
        if (message == null) {
            return;
        }
        expireTimes.remove(message);
    }

    public interface FlashMessageListener {
        void onTick(ChatMessage m);

        void onExpired(ChatMessage m);
    }
}
