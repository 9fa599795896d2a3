/*
 * Models a payment response whose DataBean carries a tag, a message_to string and a
 * PayMessageBean, and that message holds a PayUserExtBean wrapping a ChatCarMessage. The chain
 * runs data, message, userExt, car_info, and any link can be null, since nothing here initializes
 * or checks the fields. All nested classes are static and Serializable, with public fields
 * alongside plain accessors.
 */
package com.obdario.me.model.result;

import com.obdario.chat.entity.ChatCarMessage;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class CarPayResult extends CommonTagBean{

    /**
     * Null on a new instance; code walking data.message.userExt.car_info must check each step.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{

        public String tag;
        public PayMessageBean message;
        public String message_to;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public PayMessageBean getMessage() {
            return message;
        }

        public void setMessage(PayMessageBean message) {
            this.message = message;
        }

        public String getMessage_to() {
            return message_to;
        }

        public void setMessage_to(String message_to) {
            this.message_to = message_to;
        }


    }

    /**
     * Static nested, so it can be created on its own and passed along as a Serializable value.
     */
    public static class PayMessageBean implements Serializable{

        public String msgid;
        public String to_userid;
        public PayUserExtBean userExt;

        public String getMsgid() {
            return msgid;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public String getTo_userid() {
            return to_userid;
        }

        public void setTo_userid(String to_userid) {
            this.to_userid = to_userid;
        }

        public PayUserExtBean getUserExt() {
            return userExt;
        }

        public void setUserExt(PayUserExtBean userExt) {
            this.userExt = userExt;
        }


    }

    public static class PayUserExtBean implements Serializable{

        public String type;
        /**
         * Holds a ChatCarMessage from the chat package, tying this payment data to a chat car
         * message object.
         */
        public ChatCarMessage car_info;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ChatCarMessage getCar_info() {
            return car_info;
        }

        public void setCar_info(ChatCarMessage car_info) {
            this.car_info = car_info;
        }

    }
}
