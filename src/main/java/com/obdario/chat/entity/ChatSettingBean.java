package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * The sender's chat settings a message carries: whether their wealth and charm levels are hidden
 * (user_count_invisible 1).
 */
public class ChatSettingBean implements Serializable {
    private int user_count_invisible;

    public int getUser_count_invisible() {
        return user_count_invisible;
    }

    public void setUser_count_invisible(int user_count_invisible) {
        this.user_count_invisible = user_count_invisible;
    }
}
