/*
 * Holds one tip entry with content text and a list of reward_value strings, and reports a row type
 * through getItemType so a multi-type list adapter from the BaseRecyclerViewAdapterHelper library
 * can choose a layout for it.
 */
package com.obdario.view.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class AblumTipsBean implements Serializable, MultiItemEntity {

    public String content;
    public List<String> reward_value;

    /**
     * Defaults to 0 unless setItemType is called, because neither constructor sets it.
     */
    public int itemType;

    public AblumTipsBean() {
    }

    public AblumTipsBean(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public List<String> getReward_value() {
        return reward_value;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setReward_value(List<String> reward_value) {
        this.reward_value = reward_value;
    }
}
