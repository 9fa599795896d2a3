/*
 * Holds one family task page on top of CommonTagBean's fields: progress counters and side texts, a
 * progress_svga string, the reward and task lists, and a RuleBean. Each value is exposed by a
 * plain getter and setter with no checks.
 */
package com.obdario.chatroom.entity;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 家族任务列表
 */
public class FamilyTaskResult extends CommonTagBean {

    /**
     * Every field starts null, so a reader must handle a result whose texts, lists or rule were
     * never set.
     */
    private String text;
    /**
     * total_number and current_number are kept as strings, so progress has to be parsed from them,
     * e.g. current "3" of total "10" gives 3/10; non-numeric text would make Integer.parseInt
     * throw NumberFormatException.
     */
    private String total_number;
    private String current_number;
    private String left_txt;
    private String right_txt;
    private String progress_svga;
    private List<FamilyTaskRewardBean> family_active_reward;//家族活动奖励列表
    private List<FamilyTaskBean> list;//家族活动列表
    private RuleBean rule;//任务规则

    public String getCurrent_number() {
        return current_number;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * result.
     */
    public List<FamilyTaskRewardBean> getFamily_active_reward() {
        return family_active_reward;
    }

    public String getLeft_txt() {
        return left_txt;
    }

    public List<FamilyTaskBean> getList() {
        return list;
    }

    public String getProgress_svga() {
        return progress_svga;
    }

    public String getRight_txt() {
        return right_txt;
    }

    public RuleBean getRule() {
        return rule;
    }

    public String getText() {
        return text;
    }

    public String getTotal_number() {
        return total_number;
    }

    public void setCurrent_number(String current_number) {
        this.current_number = current_number;
    }

    public void setFamily_active_reward(List<FamilyTaskRewardBean> family_active_reward) {
        this.family_active_reward = family_active_reward;
    }

    public void setLeft_txt(String left_txt) {
        this.left_txt = left_txt;
    }

    public void setList(List<FamilyTaskBean> list) {
        this.list = list;
    }

    public void setProgress_svga(String progress_svga) {
        this.progress_svga = progress_svga;
    }

    public void setRight_txt(String right_txt) {
        this.right_txt = right_txt;
    }

    public void setRule(RuleBean rule) {
        this.rule = rule;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTotal_number(String total_number) {
        this.total_number = total_number;
    }

    /**
     * Static nested, so a RuleBean can be created and serialized without a FamilyTaskResult; its
     * tag, icon and text strings start null.
     */
    public static class RuleBean implements Serializable {
        private String tag;
        private String icon;
        private String text;

        public String getIcon() {
            return icon;
        }

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
