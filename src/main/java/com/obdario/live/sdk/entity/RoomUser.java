/*
 * Read-only pair of a room id and a user id, fixed by the constructor; toString prints both in
 * quotes, so a null shows as null inside the quotes.
 */
package com.obdario.live.sdk.entity;

public class RoomUser {
    private String roomId;
    private String userId;

    public RoomUser(String roomId, String userId) {
        this.roomId=roomId;
        this.userId=userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "RoomUser{" +
                "roomId='" + roomId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
