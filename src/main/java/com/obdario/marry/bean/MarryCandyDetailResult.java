/*
 * Parses the candy detail response. This BaseBean subclass holds one DataBean, which carries a
 * UserinfoBean, count and gold totals, and a list of ReceiveListBean rows. All values are strings,
 * and every class offers only getters and setters. A caller must therefore null-check data,
 * userinfo and receive_list and parse the numbers itself.
 */
package com.obdario.marry.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 *  类描述：新婚贺礼详情页面解析类
 */

public class MarryCandyDetailResult extends BaseBean {

    /**
     * Null when no data was set, so callers should check getData() before touching any nested
     * field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, nested and Serializable, so it can be stored or passed on without the outer result.
     * No code here ties the count and gold pairs together; for example, receive_count is never
     * checked against total_count.
     */
    public static class DataBean implements Serializable {

        private UserinfoBean userinfo;
        private String total_gold;
        private String total_count;
        private String receive_count;
        private String receive_gold;
        /**
         * Stays null, not empty, when never set. The getter returns the stored list itself, so
         * changes made through it affect this bean.
         */
        private List<ReceiveListBean> receive_list;

        public String getReceive_count() {
            return receive_count;
        }

        public void setReceive_count(String receive_count) {
            this.receive_count = receive_count;
        }

        public String getReceive_gold() {
            return receive_gold;
        }

        public void setReceive_gold(String receive_gold) {
            this.receive_gold = receive_gold;
        }

        public List<ReceiveListBean> getReceive_list() {
            return receive_list;
        }

        public void setReceive_list(List<ReceiveListBean> receive_list) {
            this.receive_list = receive_list;
        }

        public String getTotal_count() {
            return total_count;
        }

        public void setTotal_count(String total_count) {
            this.total_count = total_count;
        }

        public String getTotal_gold() {
            return total_gold;
        }

        public void setTotal_gold(String total_gold) {
            this.total_gold = total_gold;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        /**
         * Holds userid, nickname, avatar and desc as strings. It is a separate type from the
         * package's MarryUserInfo, so the two are not interchangeable.
         */
        public static class UserinfoBean implements Serializable{

            private String userid;
            private String nickname;
            private String avatar;
            private String desc;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }
        }


        /**
         * One row of the received list. It pairs a user's userid, nickname and avatar with a
         * gift's id, name, image and price. receive_time is a string, and no format is enforced
         * here.
         */
        public static class ReceiveListBean implements Serializable{

            private String gift_id;
            private String userid;
            private String avatar;
            private String nickname;
            private String receive_time;

            private String gift_price;
            private String gift_name;
            private String gift_image;
            /**
             * is_best is a string, so callers compare its text rather than test a boolean. Nothing
             * here stops more than one row from holding the same value.
             */
            private String is_best;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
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

            public String getGift_price() {
                return gift_price;
            }

            public void setGift_price(String gift_price) {
                this.gift_price = gift_price;
            }

            public String getIs_best() {
                return is_best;
            }

            public void setIs_best(String is_best) {
                this.is_best = is_best;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getReceive_time() {
                return receive_time;
            }

            public void setReceive_time(String receive_time) {
                this.receive_time = receive_time;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }
        }
    }
}
