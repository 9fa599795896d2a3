/*
 * Adds a data object to CommonTagBean, carrying the call and room details of an offline-call
 * reply. DataBean keeps every value as a String except callout_user_info, so states, timeouts and
 * mode codes are compared as text. The accessors only read and write fields, so what each code
 * means is settled by the code that reads it.
 */
package com.obdario.chat.data.bean;

import com.rensavio.im.data.avc.CalloutUserInfo;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

/**
 * 离线呼叫弹窗bean
 */

public class OfflineCallDataBean extends CommonTagBean {

    /**
     * {"tag":0,"msg":"主播离开了隐身间,去视频通话试试吧!","class":"IMAckResMsg","data":{"state":"1","expiredTime":"30","cId":"12478191002889027v112606","callType":"1","video_card_income":"0"}}
     * tag : 0
     * msg : 主播离开了隐身间,去视频通话试试吧!
     * class : IMAckResMsg
     * data : {"state":"1","expiredTime":"30","cId":"12478191002889027v112606","callType":"1","video_card_income":"0"}
     */


    private DataBean data;

    /**
     * Returns null until setData has been called or the field has been filled, so callers must
     * check before reading nested values.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be created without an OfflineCallDataBean instance. It is serializable on
     * its own, which requires callout_user_info to be serializable as well.
     */
    public static class DataBean implements Serializable {
        /**
         * state : 1
         * expiredTime : 30
         * cId : 12478191002889027v112606
         * callType : 1
         * video_card_income : 0
         */

        private String state;
        /**
         * expiredTime is a number as text, "30" in the sample, and must be parsed before it can
         * drive any timing. A missing key leaves it null.
         */
        private String expiredTime;
        /**
         * The accessors keep the lowercase c (getcId, setcId), so under JavaBeans naming the
         * property is cId, matching the field and the key in the sample.
         */
        private String cId;
        private String callType;
        /**
         * 音质
         */
        private String audioModel;
        /**
         * 视频
         */
        private String videoModel;
        /**
         * roomid{房间号}
         */
        private String roomId;
        /**
          * 所要加入房间的token
         */
        private String roomToken;
        /**
         * msgRoomId{函数 registerMsgRoomListener 注册监听的房间号，该函数的回调 onMessageCallback 能够接受到订阅该房间的所有消息}
         */
        private String msgRoomId;
        /**
         * 主播体验卡收益
         */
        private String video_card_income;

        /**
         * callee{对方所在房间 roomid}
         * callee{对方在avc房间中的身份(1 话者2 听者)}
         */
        private String callee;

        /**
         * 被叫人信息（呼叫方信息）
         */
        private CalloutUserInfo callout_user_info;
        /**
         * 邀请上麦用。服务端判断是否用邀请模式代替呼叫上麦，0：否 1：是。用邀请代替呼叫上麦厚需要设置invite_callin_mode
         */
        private String is_invite_mode;
        /**
         * 邀请模式弹窗。0不再提示、1继续提示、2不显示tips、-1显示文案invite_tips
         */
        private String invite_callin_mode;
        /**
         * 邀请文案。原禁播文案为此内容，其余保持原逻辑不变。空为不显示
         */
        private String invite_tips;

        public String getAudioModel() {
            return audioModel;
        }

        public String getCallType() {
            return callType;
        }

        public String getCallee() {
            return callee;
        }

        /**
         * The only non-String field. Java serialization of DataBean writes this object too.
         */
        public CalloutUserInfo getCallout_user_info() {
            return callout_user_info;
        }

        public String getExpiredTime() {
            return expiredTime;
        }

        public String getInvite_callin_mode() {
            return invite_callin_mode;
        }

        public String getInvite_tips() {
            return invite_tips;
        }

        public String getIs_invite_mode() {
            return is_invite_mode;
        }

        public String getMsgRoomId() {
            return msgRoomId;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getRoomToken() {
            return roomToken;
        }

        public String getState() {
            return state;
        }

        public String getVideoModel() {
            return videoModel;
        }

        public String getVideo_card_income() {
            return video_card_income;
        }

        public String getcId() {
            return cId;
        }

        public void setAudioModel(String audioModel) {
            this.audioModel = audioModel;
        }

        public void setCallType(String callType) {
            this.callType = callType;
        }

        public void setCallee(String callee) {
            this.callee = callee;
        }

        public void setCallout_user_info(CalloutUserInfo callout_user_info) {
            this.callout_user_info = callout_user_info;
        }

        public void setExpiredTime(String expiredTime) {
            this.expiredTime = expiredTime;
        }

        public void setInvite_callin_mode(String invite_callin_mode) {
            this.invite_callin_mode = invite_callin_mode;
        }

        public void setInvite_tips(String invite_tips) {
            this.invite_tips = invite_tips;
        }

        public void setIs_invite_mode(String is_invite_mode) {
            this.is_invite_mode = is_invite_mode;
        }

        public void setMsgRoomId(String msgRoomId) {
            this.msgRoomId = msgRoomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setRoomToken(String roomToken) {
            this.roomToken = roomToken;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setVideoModel(String videoModel) {
            this.videoModel = videoModel;
        }

        public void setVideo_card_income(String video_card_income) {
            this.video_card_income = video_card_income;
        }

        public void setcId(String cId) {
            this.cId = cId;
        }
    }
}
