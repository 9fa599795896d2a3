package com.obdario.chatroom.manager;

import android.content.Context;
import android.content.Intent;
import android.app.Activity;

import com.google.gson.Gson;
import com.misalia.StringUtils2;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.entity.AfterBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;

/**
 * The chat room the user is in, the user's own room, the per-room "do not disturb" switches and
 * the room settings taken from the after-login config. Room types: 0 a family room, 1 a room of
 * the room list or square, 2 the user's own room ("myroom").
 */
public class ChatRoomManager {

    private static final String KEY_MY_ROOM = "chatroom_KEY_MY_ROOM";
    private static final String KEY_NOT_DISTURB = "chatroom_KEY_NOT_DISTURB_";
    private static final String KEY_ROOM_SHOW = "msglist_chatroom_show";

    private static ChatRoomManager instance;

    private String roomId = "";
    private int roomType = -1;
    private ChatRoomEntity currentRoom;
    private ChatRoomEntity myRoom;
    private boolean joined;
    // The latest close time of the airdrops shown in the current room.
    private long airDropCloseTime;

    public static synchronized ChatRoomManager getInstance() {
        if (instance == null) {
            instance = new ChatRoomManager();
        }
        return instance;
    }

    /** Restores the user's own room saved by setChatRoom. */
    public void init() {
        String json = PreferenceManager2.getInstance().getString(KEY_MY_ROOM, "");
        myRoom = StringUtils2.isEmpty(json) ? null : new Gson().fromJson(json, ChatRoomEntity.class);
    }

    /** Forgets everything, as on logout. */
    public void clear() {
        disconnect();
        myRoom = null;
        airDropCloseTime = 0L;
    }

    /** Leaves the current room. */
    public void disconnect() {
        joined = false;
        roomId = "";
        roomType = -1;
        currentRoom = null;
    }

    /** The user's own room is gone (the user quit or it was closed): leaves it and drops it. */
    public void clearChatRoom() {
        disconnect();
        setChatRoom(null);
    }

    public void enterRoom(Context context, String roomId, String familyId, String name, String background, int roomType) {
        enterRoom(context, roomId, familyId, name, background, roomType, false);
    }

    /**
     * Makes the room current and opens its chat screen. newTask starts it with new-task and
     * clear-top: a chat screen already in the task comes to the front, the screens above it are
     * closed, and the ones below stay, so back returns to them.
     */
    public void enterRoom(Context context, String roomId, String familyId, String name, String background, int roomType, boolean newTask) {
        if (context == null || StringUtils2.isEmpty(roomId)) {
            return;
        }
        this.roomId = roomId;
        this.roomType = roomType;
        this.joined = true;
        ChatRoomEntity entity = new ChatRoomEntity();
        entity.setRoom_id(roomId);
        entity.setName(name);
        entity.setBackgroud(background);
        entity.setType(roomType == 0 ? "myfamily" : roomType == 2 ? "myroom" : "");
        this.currentRoom = entity;
        Intent intent = new Intent(context, ChatRoomChatActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("familyId", StringUtils2.nullToEmpty(familyId));
        intent.putExtra("chatroom_name", name);
        intent.putExtra("pic_background", background);
        intent.putExtra("roomType", roomType);
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    public void joinRoom(Context context, String roomId, String familyId, String name, String background, int roomType) {
        enterRoom(context, roomId, familyId, name, background, roomType, false);
    }

    /** withRoom: the room's own data must be known too, not only its id. */
    public boolean isJoined(boolean withRoom) {
        return joined && StringUtils2.isNotEmpty(roomId) && (!withRoom || currentRoom != null);
    }

    public boolean isInRoom(boolean withRoom) {
        return isJoined(withRoom);
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCurrentRoomId() {
        return roomId;
    }

    public ChatRoomEntity getCurrentRoom() {
        return currentRoom;
    }

    public int getCurrentRoomType() {
        return roomType;
    }

    /** The user's own room. */
    public ChatRoomEntity getChatRoom() {
        return myRoom;
    }

    public void setChatRoom(ChatRoomEntity entity) {
        myRoom = entity;
        PreferenceManager2.getInstance().putString(KEY_MY_ROOM, entity == null ? "" : new Gson().toJson(entity));
    }

    /** The chat room type kept on a recent message for a room entity type: "0", "1" or "2". */
    public String getRoomType(String entityType) {
        if ("myfamily".equals(entityType) || "family".equals(entityType)) {
            return "0";
        }
        if ("myroom".equals(entityType)) {
            return "2";
        }
        return "1";
    }

    public String getChatRoomType(String entityType) {
        return getRoomType(entityType);
    }

    /** A chat room type given by getRoomType. */
    public boolean isSupportedRoomType(String chatRoomType) {
        return "0".equals(chatRoomType) || "1".equals(chatRoomType) || "2".equals(chatRoomType);
    }

    public boolean isSelfMessage(ChatMessage msg) {
        return msg != null && StringUtils2.isNotEmpty(msg.getFromUserid())
                && msg.getFromUserid().equals(AppSession.getInstance().getUserId());
    }

    /** A room message is shown only while it belongs to the room the user is in. */
    public boolean isValidMessage(ChatMessage msg) {
        if (msg == null) {
            return false;
        }
        return StringUtils2.isEmpty(msg.getRoomID()) || msg.getRoomID().equals(roomId)
                || myRoom != null && msg.getRoomID().equals(myRoom.getRoom_id());
    }

    public boolean isNotDisturb(String roomId) {
        return PreferenceManager2.getInstance().getBoolean(KEY_NOT_DISTURB + roomId, false);
    }

    public void setNotDisturb(boolean notDisturb, String roomId) {
        if (StringUtils2.isEmpty(roomId)) {
            return;
        }
        PreferenceManager2.getInstance().putBoolean(KEY_NOT_DISTURB + roomId, notDisturb);
    }

    public long getAirDropCloseTime() {
        return airDropCloseTime;
    }

    public void setAirDropCloseTime(long airDropCloseTime) {
        this.airDropCloseTime = airDropCloseTime;
    }

    /**
     * Keeps the room-list switch of the after-login config; true when it differs from the one
     * kept before.
     */
    public Boolean saveAfter(AfterBean bean) {
        if (bean == null) {
            return false;
        }
        String show = StringUtils2.nullToEmpty(bean.getMsglist_chatroom_show());
        String old = PreferenceManager2.getInstance().getString(KEY_ROOM_SHOW, "");
        PreferenceManager2.getInstance().putString(KEY_ROOM_SHOW, show);
        return !show.equals(old);
    }

    /** The rooms open as the square unless the config turned it off ("0"). */
    public boolean isChatSquareEnabled(boolean defaultValue) {
        String show = PreferenceManager2.getInstance().getString(KEY_ROOM_SHOW, "");
        return StringUtils2.isEmpty(show) ? defaultValue : !"0".equals(show);
    }

    /** A red point on the rooms entry while the user has a room of their own and is not in it. */
    public boolean hasRedPoint(boolean defaultValue) {
        if (myRoom == null) {
            return defaultValue;
        }
        return !isJoined(false) || !roomId.equals(myRoom.getRoom_id());
    }
}
