package com.obdario.family.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class FamilyAtMeMessageResult extends BaseBean {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public FamilyAtMeMessageResult.DataBean.MsgcontentBean msgcontent;
        public String fromid;
        public String role;

        public FamilyAtMeMessageResult.DataBean.MsgcontentBean getMsgcontent() {
            return msgcontent;
        }

        public void setMsgcontent(FamilyAtMeMessageResult.DataBean.MsgcontentBean msgcontent) {
            this.msgcontent = msgcontent;
        }

        public String getFromid() {
            return fromid;
        }

        public void setFromid(String fromid) {
            this.fromid = fromid;
        }

        public String getRole() {
            return role;
        }

        public static class MsgcontentBean implements Serializable {
            public String cmd;
            public com.obdario.live.entity.UserExt userExt;
            public String msgType;
            public String createTime;
            public String message;
            public String filelength;
            public String nickname;
            public String msgID;

            public String getCmd() {
                return cmd;
            }

            public void setCmd(String cmd) {
                this.cmd = cmd;
            }

            public com.obdario.live.entity.UserExt getUserExt() {
                return userExt;
            }

            public void setUserExt(com.obdario.live.entity.UserExt userExt) {
                this.userExt = userExt;
            }

            public String getMsgType() {
                return msgType;
            }

            public void setMsgType(String msgType) {
                this.msgType = msgType;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getFilelength() {
                return filelength;
            }

            public void setFilelength(String filelength) {
                this.filelength = filelength;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getMsgID() {
                return msgID;
            }

            public void setMsgID(String msgID) {
                this.msgID = msgID;
            }
        }
    }
}
