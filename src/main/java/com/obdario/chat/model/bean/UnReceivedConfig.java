/*
 * Holds two score tags, a decimal setting, two String switch lists, a flat list of time and rate
 * entries, and groups of such entries keyed by time_key. All are plain fields with accessor pairs,
 * so nothing is sorted, validated or converted here, and lists are stored and returned by
 * reference.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 消息未回复的配置数据
 */
public class UnReceivedConfig implements Serializable {

    private String flash_chat_point_decimal;
    private String unreceived_score_tag;
    private String received_score_tag;
    /**
     * Set and read independently of switch_refresh_score_type, so nothing here keeps the two lists
     * the same length or aligned.
     */
    private List<String> switch_refresh_score;
    private List<String> switch_refresh_score_type;
    private List<TimeList> unreceived_time_list;
    private List<FlashChatReplyTimeList> flash_chat_reply_time_list;

    public String getFlash_chat_point_decimal() {
        return flash_chat_point_decimal;
    }

    public void setFlash_chat_point_decimal(String flash_chat_point_decimal) {
        this.flash_chat_point_decimal = flash_chat_point_decimal;
    }

    public String getUnreceived_score_tag() {
        return unreceived_score_tag;
    }

    public void setUnreceived_score_tag(String unreceived_score_tag) {
        this.unreceived_score_tag = unreceived_score_tag;
    }

    public String getReceived_score_tag() {
        return received_score_tag;
    }

    public void setReceived_score_tag(String received_score_tag) {
        this.received_score_tag = received_score_tag;
    }

    public List<String> getSwitch_refresh_score() {
        return switch_refresh_score;
    }

    public void setSwitch_refresh_score(List<String> switch_refresh_score) {
        this.switch_refresh_score = switch_refresh_score;
    }

    public List<String> getSwitch_refresh_score_type() {
        return switch_refresh_score_type;
    }

    public void setSwitch_refresh_score_type(List<String> switch_refresh_score_type) {
        this.switch_refresh_score_type = switch_refresh_score_type;
    }

    public List<TimeList> getUnreceived_time_list() {
        return unreceived_time_list;
    }

    public void setUnreceived_time_list(List<TimeList> unreceived_time_list) {
        this.unreceived_time_list = unreceived_time_list;
    }

    public List<FlashChatReplyTimeList> getFlash_chat_reply_time_list() {
        return flash_chat_reply_time_list;
    }

    public void setFlash_chat_reply_time_list(List<FlashChatReplyTimeList> flash_chat_reply_time_list) {
        this.flash_chat_reply_time_list = flash_chat_reply_time_list;
    }

    /**
     * One time and rate pair; time is a primitive long that reads 0 when unset, while rate is text
     * that may be null and must be parsed for arithmetic. List order is whatever was set, with no
     * sorting by time.
     */
    public static class TimeList implements Serializable{

        private long time;
        private String rate;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }
    }

    /**
     * Groups a list of TimeList entries under a time_key; reusing TimeList means the same time and
     * rate rules apply inside each group.
     */
    public static class FlashChatReplyTimeList implements Serializable{

        private String time_key;
        private List<TimeList> list;

        public String getTime_key() {
            return time_key;
        }

        public void setTime_key(String time_key) {
            this.time_key = time_key;
        }

        public List<TimeList> getList() {
            return list;
        }

        public void setList(List<TimeList> list) {
            this.list = list;
        }
    }
}
