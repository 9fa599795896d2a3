/*
 * Describes one PK setting row, such as the duration setting in the class comment: its key,
 * display name, current value and description, plus the list of allowed choices. It implements
 * MultiItemEntity from the multi-item adapter library, so getItemType tells the list adapter which
 * layout to use for the row.
 */
package com.obdario.live.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class LivePkSettingBean implements Serializable, MultiItemEntity {

    /**
     * key : time
     * name : PK时长
     * value : 5
     * value_desc : 5分钟
     * value_list : [{"value":"1","value_desc":"1分钟 "},{"value":"3","value_desc":"3分钟"},{"value":"5","value_desc":"5分钟"},{"value":"10","value_desc":"10分钟"}]
     */

    public String key;
    public String name;
    /**
     * value and value_desc are stored apart from value_list, and nothing here keeps them matching
     * an entry, such as value "5" and the list entry whose value is "5".
     */
    public String value;
    public String value_desc;
    public String typeKey;
    /**
     * itemType defaults to 0, so a row meant for another layout must have it set before it reaches
     * the adapter.
     */
    public int itemType;
    public List<LivePkSettingValueListBean> value_list;

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public String getValue() {
        return value;
    }

    public String getValue_desc() {
        return value_desc;
    }

    public List<LivePkSettingValueListBean> getValue_list() {
        return value_list;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValue_desc(String value_desc) {
        this.value_desc = value_desc;
    }

    public void setValue_list(List<LivePkSettingValueListBean> value_list) {
        this.value_list = value_list;
    }
}
