/*
 * Holds an hourly room ranking response. DataBean carries the countdown, titles, the ranked rows,
 * the viewer's own entry and a RuleInfoBean with rule texts and an MVP entry. The rows, the own
 * entry and the MVP all use RankAudioRoomBean, so one row format serves all three. Nothing is
 * computed here: fields are filled from the response and stay null when absent.
 */
package com.obdario.audioroom.model.result;

import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.ranking.entity.RankAudioRoomBean;

import java.io.Serializable;
import java.util.List;

public class LiveAudioRoomHourResult extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{
        /**
         * countdown : 1814045
         * countdown_text : 距离结算
         * title : 兔女二郎神的排行榜
         * empty_text : 快点榜一上榜吧！
         * list : []
         * rule_text : 产生规则
         */

        private String countdown;
        /**
         * countdown above is a string of digits, so a timer must parse it first; Long.parseLong
         * turns the sample "1814045" into 1814045L. A null or empty value throws
         * NumberFormatException.
         */
        private String countdown_text;
        private String title;
        private String empty_text;
        private String rule_text;
        /**
         * The viewer's own entry sits in its own field rather than inside list, so showing it
         * needs no search through list.
         */
        private RankAudioRoomBean my_rank;
        private RuleInfoBean rule_info;
        /**
         * May arrive as an empty array, as in the sample. empty_text is the text paired with that
         * case, and a null list has to be handled the same way before iterating.
         */
        private List<RankAudioRoomBean> list;

        public String getCountdown() {
            return countdown;
        }

        public String getCountdown_text() {
            return countdown_text;
        }

        public String getTitle() {
            return title;
        }

        public String getEmpty_text() {
            return empty_text;
        }

        public String getRule_text() {
            return rule_text;
        }

        public RankAudioRoomBean getMy_rank() {
            return my_rank;
        }

        public RuleInfoBean getRule_info() {
            return rule_info;
        }

        public List<RankAudioRoomBean> getList() {
            return list;
        }

        public void setCountdown(String countdown) {
            this.countdown = countdown;
        }

        public void setCountdown_text(String countdown_text) {
            this.countdown_text = countdown_text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setEmpty_text(String empty_text) {
            this.empty_text = empty_text;
        }

        public void setRule_text(String rule_text) {
            this.rule_text = rule_text;
        }

        public void setMy_rank(RankAudioRoomBean my_rank) {
            this.my_rank = my_rank;
        }

        public void setRule_info(RuleInfoBean rule_info) {
            this.rule_info = rule_info;
        }

        public void setList(List<RankAudioRoomBean> list) {
            this.list = list;
        }

    }

    /**
     * title : 排行说明
     * desc : 1、排行榜领取期间，需要开启房间页抬头右上方的定时器才能领奖哦！\n2、兀女二郎神延时任务来胜利抽奖
     * rule_title : 排行榜规则
     */

    public static class RuleInfoBean implements Serializable{
        private String title;
        /**
         * In the sample, desc separates items with a \n escape, which becomes a real newline once
         * the JSON is parsed, so multi-line rules need no splitting here.
         */
        private String desc;
        private String rule_title;
        /**
         * The MVP entry uses the same RankAudioRoomBean type as the ranking rows.
         */
        private RankAudioRoomBean mvp_info;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getRule_title() {
            return rule_title;
        }

        public RankAudioRoomBean getMvp_info() {
            return mvp_info;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setRule_title(String rule_title) {
            this.rule_title = rule_title;
        }

        public void setMvp_info(RankAudioRoomBean mvp_info) {
            this.mvp_info = mvp_info;
        }


    }
}
