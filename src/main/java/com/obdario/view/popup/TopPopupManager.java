package com.obdario.view.popup;

import java.util.HashSet;
import java.util.Set;

/**
 * State of the top message popup shared across its shows: the messages whose card has already
 * shaken, so each shakes once.
 */
public class TopPopupManager {

    private static volatile TopPopupManager instance;

    private final Set<String> shakenMsgIds = new HashSet<>();

    private TopPopupManager() {
    }

    public static TopPopupManager getInstance() {
        if (instance == null) {
            synchronized (TopPopupManager.class) {
                if (instance == null) {
                    instance = new TopPopupManager();
                }
            }
        }
        return instance;
    }

    /** An empty id counts as shaken, so a message without id never shakes. */
    public synchronized boolean hasShaken(String msgId) {
        return msgId == null || msgId.isEmpty() || shakenMsgIds.contains(msgId);
    }

    public synchronized void markShaken(String msgId) {
        if (msgId != null && !msgId.isEmpty()) {
            shakenMsgIds.add(msgId);
        }
    }

    /** The popup closed: the next one starts afresh. */
    public synchronized void reset() {
        shakenMsgIds.clear();
    }
}
