package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 聊天宝箱消息卡片（消息扩展 chatBox，Gson 解析）。box_info.status：0 未开启，1 已开启，2 已过期。
 */
public class ChatBoxEntity implements Serializable {
    private String title;
    private String desc;
    private List<String> card_list;
    private BoxInfoBean box_info;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getCard_list() {
        return card_list;
    }

    public BoxInfoBean getBox_info() {
        return box_info;
    }

    public static class BoxInfoBean implements Serializable {
        private String status;
        private String cteated_at;
        private String expire_time;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCteated_at() {
            return cteated_at;
        }

        public String getExpire_time() {
            return expire_time;
        }
    }
}
