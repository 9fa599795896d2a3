/*
 * Groups AvatarFrameMallBean items into named sections. The outer bean wraps a DataBean with one
 * DataTipsBean and a list of ListNewBean, and each ListNewBean pairs a name with its own list of
 * AvatarFrameMallBean. Every method reads or assigns one field, and fields are null until set.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.avatarframe.bean.AvatarFrameMallBean;

import java.io.Serializable;
import java.util.List;

/**
 * 个人中心头像框
 */
public class MineAvatarFrameResult extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{
        public DataTipsBean data_tips;
        /**
         * Sections keep the order they were given. An empty section still has a name, so whether a
         * heading appears with no items depends on the reader checking its list.
         */
        public List<ListNewBean> list_new;

        public DataTipsBean getData_tips() {
            return data_tips;
        }

        public List<ListNewBean> getList_new() {
            return list_new;
        }

        public void setData_tips(DataTipsBean data_tips) {
            this.data_tips = data_tips;
        }

        public void setList_new(List<ListNewBean> list_new) {
            this.list_new = list_new;
        }
    }

    public static class DataTipsBean implements Serializable{
        /**
         * The botton spelling is repeated in the getBotton_tag and setBotton_tag accessor names
         * and in the matching botton_text accessors, so the fields and their accessors must be
         * renamed together.
         */
        public String botton_tag;
        public String botton_text;
        public String tips_text;

        public String getBotton_tag() {
            return botton_tag;
        }

        public String getBotton_text() {
            return botton_text;
        }

        public String getTips_text() {
            return tips_text;
        }

        public void setBotton_tag(String botton_tag) {
            this.botton_tag = botton_tag;
        }

        public void setBotton_text(String botton_text) {
            this.botton_text = botton_text;
        }

        public void setTips_text(String tips_text) {
            this.tips_text = tips_text;
        }
    }

    public static class ListNewBean implements Serializable{
        public List<AvatarFrameMallBean> list;
        public String name;

        public List<AvatarFrameMallBean> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public void setList(List<AvatarFrameMallBean> list) {
            this.list = list;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
