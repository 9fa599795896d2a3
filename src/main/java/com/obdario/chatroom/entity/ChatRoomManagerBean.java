package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * The chat room a manager edits: its id, name, introduction, family and the manager's role.
 */
public class ChatRoomManagerBean implements Serializable {

    private String chatRoomId;
    private String chatRoomName;
    private String chatRoomIntroduce;
    private String familyId;
    private String role;

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getChatRoomName() {
        return chatRoomName;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }

    public String getChatRoomIntroduce() {
        return chatRoomIntroduce;
    }

    public void setChatRoomIntroduce(String chatRoomIntroduce) {
        this.chatRoomIntroduce = chatRoomIntroduce;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
