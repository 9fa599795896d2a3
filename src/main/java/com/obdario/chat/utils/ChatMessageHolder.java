/*
 * Holds a single process-wide ChatMessage list, created lazily on the first getInstance call.
 * setMessages stores the caller's list by reference, and getMessages returns null until a list has
 * been set.
 */
package com.obdario.chat.utils;

import com.obdario.chat.entity.ChatMessage;

import java.util.ArrayList;

public class ChatMessageHolder {
    private static ChatMessageHolder INSTANCE;
    private ArrayList<ChatMessage> messages;

    public static ChatMessageHolder getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ChatMessageHolder();
        }
        return INSTANCE;
    }

    public ArrayList<ChatMessage> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<ChatMessage> messages) {
        this.messages = messages;
    }
}
