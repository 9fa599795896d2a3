/*
 * Holds a gift source response: a status string, a mark, a skip-page flag and a list of SourceBean
 * entries, each pairing a user's identity with a gift id and count. It extends CommonTagBean, so
 * it also carries whatever that base class declares. Every value is a plain field with a getter
 * and setter and no checks.
 */
package com.obdario.nearby.entity;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class GiftSourceResult extends CommonTagBean {
    private String gift_status;
    private List<SourceBean> list;
    private String mark;
    /**
     * The accessors are isSkipPage and setSkipPage, so bean-style tools see a property named
     * skipPage even though the field is named isSkipPage.
     */
    private boolean isSkipPage;

    public String getGift_status() {
        return gift_status;
    }

    public List<SourceBean> getList() {
        return list;
    }

    public String getMark() {
        return mark;
    }

    public boolean isSkipPage() {
        return isSkipPage;
    }

    public void setGift_status(String gift_status) {
        this.gift_status = gift_status;
    }

    public void setList(List<SourceBean> list) {
        this.list = list;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setSkipPage(boolean skipPage) {
        isSkipPage = skipPage;
    }

    /**
     * Each entry is Serializable. gift_num is a string, so callers must parse it before doing
     * arithmetic.
     */
    public static class SourceBean implements Serializable {
        private String avatar;
        private String gift_id;
        private String gift_num;
        private String nickname;
        private String userid;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public String getGift_id() {
            return gift_id;
        }

        public String getGift_num() {
            return gift_num;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGift_id(String gift_id) {
            this.gift_id = gift_id;
        }

        public void setGift_num(String gift_num) {
            this.gift_num = gift_num;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
