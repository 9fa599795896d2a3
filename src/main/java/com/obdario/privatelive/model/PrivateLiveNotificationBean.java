/*
 * Holds the title, content and enable flag of a notification prompt as three strings, with getters
 * and setters that pass values through.
 */
package com.obdario.privatelive.model;

import java.io.Serializable;

/**
 * 创建描述: 封面提醒按钮数据
 */
public class PrivateLiveNotificationBean implements Serializable {

    private String private_live_notification_content;
    /**
     * The enable value is stored as a string, so a caller deciding whether to show the prompt must
     * interpret the text itself. A null here means the field was never set, and callers must
     * handle that apart from any explicit value.
     */
    private String private_live_notification_enable;
    private String private_live_notification_title;

    public String getPrivate_live_notification_content() {
        return private_live_notification_content;
    }

    public String getPrivate_live_notification_enable() {
        return private_live_notification_enable;
    }

    public String getPrivate_live_notification_title() {
        return private_live_notification_title;
    }

    public void setPrivate_live_notification_content(String private_live_notification_content) {
        this.private_live_notification_content = private_live_notification_content;
    }

    public void setPrivate_live_notification_enable(String private_live_notification_enable) {
        this.private_live_notification_enable = private_live_notification_enable;
    }

    public void setPrivate_live_notification_title(String private_live_notification_title) {
        this.private_live_notification_title = private_live_notification_title;
    }
}
