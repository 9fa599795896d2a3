package com.obdario.common.model;

/**
 * The private chat that is open: the partner's user id. NewChatActivity sets it when it opens.
 */
public class ChatSession {
    private final String userId;

    public ChatSession(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
