package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class ChatUserExtCacheEntity extends DBEntity {

    private Long id;
    private String fromId;
    private int animationIndex;
    private String userId;

    public ChatUserExtCacheEntity() {
    }

    public ChatUserExtCacheEntity(Long id, String fromId, int animationIndex, String userId) {
        this.id = id;
        this.fromId = fromId;
        this.animationIndex = animationIndex;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public int getAnimationIndex() {
        return animationIndex;
    }

    public void setAnimationIndex(int animationIndex) {
        this.animationIndex = animationIndex;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
