/*
 * Carries what is needed to ask another user for a gift: confirmation texts for the sender and
 * receiver, a description, the Gift, and a nested UserBean for the other user. Every member is a
 * plain accessor over a field that starts null.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class AskGiftBean  implements Serializable {

    /**
     * send_text : 您确认向 他 送出
     * receive_text : 他 确认收 对方
     * desc_text : 收到后，
     * 可以兑换成99钻石
     */

    private String send_text;
    private String receive_text;
    private String desc_text;
    /**
     * Gift is serialized along with this bean, so it must itself be Serializable for writing an
     * AskGiftBean to succeed.
     */
    private Gift gift;
    private UserBean user;

    public String getSend_text() {
        return send_text;
    }

    public void setSend_text(String send_text) {
        this.send_text = send_text;
    }

    public String getReceive_text() {
        return receive_text;
    }

    public void setReceive_text(String receive_text) {
        this.receive_text = receive_text;
    }

    public String getDesc_text() {
        return desc_text;
    }

    public void setDesc_text(String desc_text) {
        this.desc_text = desc_text;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Static nested, so it can be created and serialized without an enclosing AskGiftBean. It also
     * implements Serializable, so this bean's user field can be written with it.
     */
    public static class UserBean  implements Serializable {
        /**
         * user_name : 他
         * select_all : 0
         */

        private String user_name;
        private String avatar;
        /**
         * select_all is a string flag, not a boolean. Test it with equals against its text value,
         * which may also be null if never set.
         */
        private String select_all;
        private String userid;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getSelect_all() {
            return select_all;
        }

        public void setSelect_all(String select_all) {
            this.select_all = select_all;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
