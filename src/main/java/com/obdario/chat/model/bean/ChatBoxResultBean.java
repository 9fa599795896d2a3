package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 * 掷骰子（特殊骰子）结果，随消息扩展 specialDice 下发：双方用户 id、各自点数与提示文字。
 */
public class ChatBoxResultBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userid_from;
    private String userid_to;
    private int num_from;
    private int num_to;
    private String message;

    public String getUserid_from() {
        return userid_from;
    }

    public String getUserid_to() {
        return userid_to;
    }

    public int getNum_from() {
        return num_from;
    }

    public int getNum_to() {
        return num_to;
    }

    public String getMessage() {
        return message;
    }

}
