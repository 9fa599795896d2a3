package com.obdario.express.data.bean;

import java.io.Serializable;

/**
 * 自定义表情配置（AfterBean.expression_conf）：最多可收藏数、单个表情大小上限，以及私聊/房间/家族是否可用。
 */
public class ExpressionConfigBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String max_num;
    private String max_size;
    private String chat_enable;
    private String room_enable;
    private String family_enable;

    public String getMax_num() {
        return max_num;
    }

    public String getMax_size() {
        return max_size;
    }

    public String getChat_enable() {
        return chat_enable;
    }

    public String getRoom_enable() {
        return room_enable;
    }

    public String getFamily_enable() {
        return family_enable;
    }
}
