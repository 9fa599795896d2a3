package com.obdario.ranking.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.Gift;
import java.io.Serializable;
import java.util.List;

public class LoveHomeListBean extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String empty_text_1;
        private String empty_text_2;
        private List<ListBean> list;

        public String getEmpty_text_1() {
            return empty_text_1;
        }

        public String getEmpty_text_2() {
            return empty_text_2;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            private String userid;
            private String avatar;
            private String nickname;
            private String tag;
            private String dateline;
            private String gift_id;
            private String gift_image;
            private String gift_name;
            private String gift_num;
            private String is_bindbox;
            private Gift gift_info;
            private Gift bindbox_info;

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getDateline() {
                return dateline;
            }

            public void setDateline(String dateline) {
                this.dateline = dateline;
            }

            public String getGift_id() {
                return gift_id;
            }

            public void setGift_id(String gift_id) {
                this.gift_id = gift_id;
            }

            public String getGift_image() {
                return gift_image;
            }

            public void setGift_image(String gift_image) {
                this.gift_image = gift_image;
            }

            public String getGift_name() {
                return gift_name;
            }

            public void setGift_name(String gift_name) {
                this.gift_name = gift_name;
            }

            public String getGift_num() {
                return gift_num;
            }

            public void setGift_num(String gift_num) {
                this.gift_num = gift_num;
            }

            public String getIs_bindbox() {
                return is_bindbox;
            }

            public void setIs_bindbox(String is_bindbox) {
                this.is_bindbox = is_bindbox;
            }

            public Gift getGift_info() {
                return gift_info;
            }

            public void setGift_info(Gift gift_info) {
                this.gift_info = gift_info;
            }

            public Gift getBindbox_info() {
                return bindbox_info;
            }

            public void setBindbox_info(Gift bindbox_info) {
                this.bindbox_info = bindbox_info;
            }

        }

    }
}
