/*
 * Holds a history of draw results. The outer bean wraps a DataBean whose list holds ListData rows,
 * and each ListData holds its own list of PrizeList entries. Every method reads or assigns one
 * field, and every field starts null. ListData and PrizeList are nested directly in
 * LuckyDrawPrizeBean rather than in DataBean, so they can be built or serialized apart from it.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 幸运抽奖历史获奖列表
 */
public class LuckyDrawPrizeBean extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null until set. Rows keep the order they were given, since nothing here sorts them by
         * issue.
         */
        public List<ListData> list;

        public List<ListData> getList() {
            return list;
        }

        public void setList(List<ListData> list) {
            this.list = list;
        }
    }

    public static class ListData implements Serializable {
        public String issue;
        /**
         * Each row carries its own prize_list, and each PrizeList has its own issue field. The
         * row's issue and its entries' issues are therefore stored separately and can differ, and
         * nothing here keeps them in step.
         */
        public List<PrizeList> prize_list;
        public String tag;
        public String text_left;
        public String text_right;

        public String getIssue() {
            return issue;
        }

        /**
         * Returns the stored list, so edits made to the result change this row.
         */
        public List<PrizeList> getPrize_list() {
            return prize_list;
        }

        public String getTag() {
            return tag;
        }

        public String getText_left() {
            return text_left;
        }

        public String getText_right() {
            return text_right;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public void setPrize_list(List<PrizeList> prize_list) {
            this.prize_list = prize_list;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText_left(String text_left) {
            this.text_left = text_left;
        }

        public void setText_right(String text_right) {
            this.text_right = text_right;
        }
    }

    /**
     * All eight fields are Strings, including userid and prize_level, so comparing ids or levels
     * needs equals or parsing, not ==.
     */
    public static class PrizeList implements Serializable {
        public String code;
        public String issue;
        public String level_name;
        public String nickname;
        public String prize_level;
        public String prize_name;
        public String avatar;
        public String userid;

        public String getAvatar() {
            return avatar;
        }

        public String getCode() {
            return code;
        }

        public String getIssue() {
            return issue;
        }

        public String getLevel_name() {
            return level_name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPrize_level() {
            return prize_level;
        }

        public String getPrize_name() {
            return prize_name;
        }

        public String getUserid() {
            return userid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPrize_level(String prize_level) {
            this.prize_level = prize_level;
        }

        public void setPrize_name(String prize_name) {
            this.prize_name = prize_name;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

}
