package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CpInviteSucceedResult extends BaseBean {
    public CpInviteSucceedResult.DataBean data;
    public String gift_num;

    public CpInviteSucceedResult.DataBean getData() {
        return data;
    }

    public String getGift_num() {
        return gift_num;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public static class DataBean implements Serializable {
        public CpInviteSucceedResult.GiftInfoBean gift_info;
        public CpInviteSucceedResult.UserBean my_user;
        public CpInviteSucceedResult.UserBean to_user;
        public String invite_desc;
        public String invite_desc_2;
        public String bg_2;
        public String invite_bg;
        public CpInviteSucceedResult.ButtonBean right_button;
        public CpInviteSucceedResult.ButtonBean bottom_desc;
        public String gift_bg;

        public CpInviteSucceedResult.GiftInfoBean getGift_info() {
            return gift_info;
        }

        public CpInviteSucceedResult.UserBean getMy_user() {
            return my_user;
        }

        public CpInviteSucceedResult.UserBean getTo_user() {
            return to_user;
        }

        public String getInvite_desc() {
            return invite_desc;
        }

        public String getInvite_desc_2() {
            return invite_desc_2;
        }

        public String getBg_2() {
            return bg_2;
        }

        public String getInvite_bg() {
            return invite_bg;
        }

        public CpInviteSucceedResult.ButtonBean getRight_button() {
            return right_button;
        }

        public CpInviteSucceedResult.ButtonBean getBottom_desc() {
            return bottom_desc;
        }

        public String getGift_bg() {
            return gift_bg;
        }
    }

    public static class UserBean implements Serializable {
        public String avatar;
        public String userid;
        public String tag;

        public String getAvatar() {
            return avatar;
        }

        public String getUserid() {
            return userid;
        }

        public String getTag() {
            return tag;
        }
    }

    public static class ButtonBean implements Serializable {
        public String text;
        public String tag;

        public String getText() {
            return text;
        }

        public String getTag() {
            return tag;
        }
    }

    public static class GiftInfoBean implements Serializable {
        public String image;
        public String desc;
        public String corner_mark;

        public String getImage() {
            return image;
        }

        public String getDesc() {
            return desc;
        }

        public String getCorner_mark() {
            return corner_mark;
        }
    }
}
