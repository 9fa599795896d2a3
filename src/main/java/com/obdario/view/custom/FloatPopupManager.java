package com.obdario.view.custom;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.user.model.UserInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * The floating message popup: whether it shows, the sender it shows, and the users whose info
 * was already requested while it shows. Nothing in this build opens the popup, so it reports
 * not showing.
 */
public class FloatPopupManager {

    private static volatile FloatPopupManager instance;

    private final Set<String> requestedUserIds = new HashSet<>();
    private boolean showing = false;
    private UserInfo userInfo;
    private ChatMessage chatMessage;

    private FloatPopupManager() {
    }

    public static FloatPopupManager getInstance() {
        if (instance == null) {
            synchronized (FloatPopupManager.class) {
                if (instance == null) {
                    instance = new FloatPopupManager();
                }
            }
        }
        return instance;
    }

    public boolean isShowing() {
        return showing;
    }

    /** The sender's info arrived for the message the popup shows. */
    public void updateUserInfo(UserInfo userInfo, ChatMessage chatMessage) {
        this.userInfo = userInfo;
        this.chatMessage = chatMessage;
    }

    public Set<String> getRequestedUserIds() {
        return requestedUserIds;
    }
}
