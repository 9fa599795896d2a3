package com.obdario.chat.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.obdario.chat.entity.ChatMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Counts down the seconds left on game invites in the chat list. Each message keeps its own count;
 * once a second every count drops by one and the message's game time view shows "Ns". A count
 * that reaches 0 is dropped, so getCountdown answers 0 for it again.
 */
public class AudioManager2 {

    private final Map<String, Integer> countdowns = new HashMap<>();
    private final Map<String, ChatMessage> messages = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ticking;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Iterator<Map.Entry<String, Integer>> it = countdowns.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Integer> entry = it.next();
                int left = entry.getValue() - 1;
                ChatMessage message = messages.get(entry.getKey());
                TextView view = message == null ? null : message.getGameTimeView();
                if (left <= 0) {
                    it.remove();
                    messages.remove(entry.getKey());
                    if (view != null) {
                        view.setText("");
                    }
                } else {
                    entry.setValue(left);
                    if (view != null) {
                        view.setText(left + "s");
                    }
                }
            }
            ticking = !countdowns.isEmpty();
            if (ticking) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public long getCountdown(ChatMessage message) {
        Integer left = message == null ? null : countdowns.get(message.getMsgID());
        return left == null ? 0 : left;
    }

    public long getRemainingSeconds(ChatMessage message) {
        return getCountdown(message);
    }

    public void startCountdown(ChatMessage message, int seconds) {
        if (message == null || seconds <= 0) {
            return;
        }
        countdowns.put(message.getMsgID(), seconds);
        messages.put(message.getMsgID(), message);
        if (!ticking) {
            ticking = true;
            handler.postDelayed(tick, 1000);
        }
    }
}
