package com.obdario.chat.model.bean;

import android.content.Intent;

/**
 * 通话最小化成悬浮窗时保存的来电信息：对方 id、类型（audio / video）与回到通话页的 Intent。
 */
public class FloatingCallData {
    private String userId;
    private String type;
    private Intent intent;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
