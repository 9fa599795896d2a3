/*
 * Carries one DataBean that combines strings for a title image, a heading and description texts
 * with imported invite beans: a MarryInvitePacketBean, a MarryInviteUserInfo, a list of
 * MarryInviteButtonBean and a list of MarryInviteSceneBean. It has no logic beyond accessors, so
 * every part is null until its setter runs.
 */
package com.obdario.marry.bean.result;

import com.obdario.marry.bean.MarryInviteButtonBean;
import com.obdario.marry.bean.MarryInvitePacketBean;
import com.obdario.marry.bean.MarryInviteSceneBean;
import com.obdario.marry.bean.MarryInviteUserInfo;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * 婚恋剧情 -- --随机活动 -- 邀请函结果页
 */
public class MarryInvitationLetterResult extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{
        private String title_url;
        private String content_title;
        private String content_desc;
        /**
         * Unlike content_desc, which is a String, redpacket_desc holds a MarryInvitePacketBean
         * object.
         */
        private MarryInvitePacketBean redpacket_desc;
        private String desc_text;
        private MarryInviteUserInfo userinfo;
        /**
         * Both lists are held by reference: the setters store the exact instance passed and the
         * getters hand that instance back, so changes to it are shared.
         */
        private List<MarryInviteButtonBean> button_list;
        /**
         * location_list uses the same MarryInviteSceneBean element type as location_list in
         * MarryInviteVipPageResult.
         */
        private List<MarryInviteSceneBean> location_list;

        public String getTitle_url() {
            return title_url;
        }

        public void setTitle_url(String title_url) {
            this.title_url = title_url;
        }

        public String getContent_title() {
            return content_title;
        }

        public void setContent_title(String content_title) {
            this.content_title = content_title;
        }

        public String getContent_desc() {
            return content_desc;
        }

        public void setContent_desc(String content_desc) {
            this.content_desc = content_desc;
        }

        public MarryInvitePacketBean getRedpacket_desc() {
            return redpacket_desc;
        }

        public void setRedpacket_desc(MarryInvitePacketBean redpacket_desc) {
            this.redpacket_desc = redpacket_desc;
        }

        public String getDesc_text() {
            return desc_text;
        }

        public void setDesc_text(String desc_text) {
            this.desc_text = desc_text;
        }

        public MarryInviteUserInfo getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(MarryInviteUserInfo userinfo) {
            this.userinfo = userinfo;
        }

        public List<MarryInviteButtonBean> getButton_list() {
            return button_list;
        }

        /**
         * Passing null clears the buttons, while an empty list is kept as an empty list, so code
         * reading it must handle both cases.
         */
        public void setButton_list(List<MarryInviteButtonBean> button_list) {
            this.button_list = button_list;
        }

        public List<MarryInviteSceneBean> getLocation_list() {
            return location_list;
        }

        public void setLocation_list(List<MarryInviteSceneBean> location_list) {
            this.location_list = location_list;
        }
    }

}
