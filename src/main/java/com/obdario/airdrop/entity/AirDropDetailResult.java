package com.obdario.airdrop.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

public class AirDropDetailResult extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private UserinfoBean userinfo;
        private List<ReceiveListBean> receive_list;
        private String receive_count;
        private String total_count;
        private String receive_gold;
        private String total_gold;

        public String getReceive_count() {
            return receive_count;
        }

        public String getTotal_count() {
            return total_count;
        }

        public String getReceive_gold() {
            return receive_gold;
        }

        public String getTotal_gold() {
            return total_gold;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public List<ReceiveListBean> getReceive_list() {
            return receive_list;
        }

        public static class ReceiveListBean implements Serializable {
            private String userid;
            private String avatar;
            private String nickname;
            private String is_best;
            private String receive_time;
            private String gift_price;
            private String gift_image;
            private String gift_name;

            public String getUserid() {
                return userid;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getIs_best() {
                return is_best;
            }

            public String getReceive_time() {
                return receive_time;
            }

            public String getGift_price() {
                return gift_price;
            }

            public String getGift_image() {
                return gift_image;
            }

            public String getGift_name() {
                return gift_name;
            }
        }

        public static class UserinfoBean implements Serializable {
            private String userid;
            private String avatar;
            private String nickname;

            public String getUserid() {
                return userid;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }
        }

    }
}
