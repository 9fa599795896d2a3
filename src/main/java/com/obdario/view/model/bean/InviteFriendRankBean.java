/*
 * Extends BaseBean with a ranking payload, where data holds a DataListBean that pairs an
 * empty_tips string with a list of DataBean rows; each row carries num, nickname, avatar, desc,
 * tag and icon strings.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class InviteFriendRankBean extends BaseBean {
    public static final long serialVersionUID = -8413626443349108716L;

    /**
     * Null until set, so reading data.list needs a null check on both data and list.
     */
    public DataListBean data;

    public DataListBean getData() {
        return data;
    }

    public void setData(DataListBean data) {
        this.data = data;
    }

    public static class DataListBean implements Serializable{
        /**
         * Nothing here ties empty_tips to the size of list, so a caller decides when to show it,
         * for example when list is null or has zero items.
         */
        public String empty_tips;
        public List<DataBean> list;

        public String getEmpty_tips() {
            return empty_tips;
        }

        public void setEmpty_tips(String empty_tips) {
            this.empty_tips = empty_tips;
        }

        public List<DataBean> getList() {
            return list;
        }

        public void setList(List<DataBean> list) {
            this.list = list;
        }
    }

    /**
     * Declared beside DataListBean rather than inside it, so other code refers to it as
     * InviteFriendRankBean.DataBean.
     */
    public static class DataBean implements Serializable{

        /**
         * Kept as a String, so sorting rows by num needs parsing first, because a string sort puts
         * "10" before "9".
         */
        public String num;
        public String nickname;
        public String avatar;
        public String desc;
        public String tag;
        public String icon;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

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

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
