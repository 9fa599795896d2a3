package com.obdario.chatroom.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of the chat room member list: the group type and its members.
 */
public class ChatRoomMembers implements Serializable {

    public Type type;
    public ArrayList<ChatRoomMember> boyGirl;

    /**
     * A member group as the server lists it: key names the member array in data, name is shown.
     */
    public static class Type implements Serializable {
        public String key;
        public String name;
    }
}
