package com.obdario.chat.utils;

import android.content.Intent;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.tools.AppLogs;

/**
 * Logs the chat traffic: each SIP message received (sender, receiver, time and body) and the
 * messages that failed to parse. Logging starts with init(), which the main screen calls.
 */
public class ChatLogUtils {
    private static final String TAG = "ChatLog";
    private static volatile boolean enabled;

    public static void init() {
        enabled = true;
    }

    /** A SIP message broadcast: extras sipMessage, from, to and time. */
    public static void logSipMessage(Intent intent, String userId) {
        if (!enabled || intent == null) {
            return;
        }
        AppLogs.e(TAG, "sip message for " + userId
                + " from=" + intent.getStringExtra("from")
                + " to=" + intent.getStringExtra("to")
                + " time=" + intent.getStringExtra("time")
                + " body=" + intent.getStringExtra("sipMessage"));
    }

    /** A message that could not be parsed, with what was read of it. */
    public static void logError(String error, ChatMessage message) {
        if (!enabled) {
            return;
        }
        AppLogs.e(TAG, "parse error: " + error + " message=" + message);
    }
}
