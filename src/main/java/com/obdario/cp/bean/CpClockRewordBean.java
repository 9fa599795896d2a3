/*
 * Models one row of the check-in reward list. It implements MultiItemEntity, so a BaseQuickAdapter
 * multi-type adapter calls getItemType to choose the row layout. Besides the display strings days,
 * days_text and reward, each row carries the line fields lineStatus and lineDay. It also holds a
 * nested GetInfoBean with claim text, a tag and a reward id.
 */
package com.obdario.cp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CpClockRewordBean implements Serializable, MultiItemEntity {
    /**
     * A plain int that defaults to 0 and is never derived from other fields here. Whoever builds
     * the list must set it to a type the adapter has a layout for.
     */
    public int itemType;//类型

    public String days;

    public String days_text;
    public String reward;
    public String lineStatus;//线状态
    /**
     * lineDay is a string like days; any comparison between the two is left to callers.
     */
    public String lineDay;

    public String getDays() {
        return days;
    }

    public String getDays_text() {
        return days_text;
    }

    public GetInfoBean getGet_info() {
        return get_info;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLineDay() {
        return lineDay;
    }

    public String getLineStatus() {
        return lineStatus;
    }

    public String getReward() {
        return reward;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setDays_text(String days_text) {
        this.days_text = days_text;
    }

    public void setGet_info(GetInfoBean get_info) {
        this.get_info = get_info;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLineDay(String lineDay) {
        this.lineDay = lineDay;
    }

    public void setLineStatus(String lineStatus) {
        this.lineStatus = lineStatus;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    /**
     * Declared after the accessors that use it; field order in the source does not change Java
     * behavior.
     */
    public GetInfoBean get_info;

    /**
     * Static nested and Serializable, so it is written along with its outer row.
     */
    public static class GetInfoBean implements Serializable{
        public String text;
        public String tag;
        /**
         * reward_id is kept as text exactly as set; nothing here checks it.
         */
        public String reward_id;

        public String getReward_id() {
            return reward_id;
        }

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setReward_id(String reward_id) {
            this.reward_id = reward_id;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
