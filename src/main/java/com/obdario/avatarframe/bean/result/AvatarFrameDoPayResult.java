/*
 * Models a response whose useful content sits four levels deep: data, then message, then userExt,
 * then avatar_frame, an AvatarFrameMessage. It extends CommonTagBean rather than the BaseBean used
 * by the other result types, so it carries whatever that base class adds. Each level is a plain
 * holder whose accessors read and write public fields, so reading avatar_frame needs a null check
 * at every hop.
 */
package com.obdario.avatarframe.bean.result;

import com.obdario.chat.entity.AvatarFrameMessage;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class AvatarFrameDoPayResult extends CommonTagBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the message record with message_to and a tag string; all three are null until set.
     */
    public static class DataBean implements Serializable {

        public MessageInfoBean message;
        public String message_to;
        public String tag;

        public MessageInfoBean getMessage() {
            return message;
        }

        public void setMessage(MessageInfoBean message) {
            this.message = message;
        }

        public String getMessage_to() {
            return message_to;
        }

        public void setMessage_to(String message_to) {
            this.message_to = message_to;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Links a message id to its user extension data, which is the next step toward avatar_frame.
     */
    public static class MessageInfoBean implements Serializable{

        public String msgid;
        public MessageInfoExtBean userExt;

        public String getMsgid() {
            return msgid;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public MessageInfoExtBean getUserExt() {
            return userExt;
        }

        public void setUserExt(MessageInfoExtBean userExt) {
            this.userExt = userExt;
        }
    }

    /**
     * Wraps only avatar_frame, so the chain reads data.message.userExt.avatar_frame.
     */
    public static class MessageInfoExtBean implements Serializable{

        public AvatarFrameMessage avatar_frame;

        public AvatarFrameMessage getAvatar_frame() {
            return avatar_frame;
        }

        public void setAvatar_frame(AvatarFrameMessage avatar_frame) {
            this.avatar_frame = avatar_frame;
        }

    }
}
