/*
 * Serializable payload pairing a user id with a list of DynamicEmojiData entries. Both are public
 * fields with plain accessors. The list starts null and is stored by reference once set.
 */
package com.obdario.common.entity;

import com.obdario.chat.model.bean.DynamicEmojiData;

import java.io.Serializable;
import java.util.List;

/**
 * 动态表情实体类
 */
public class DynamicEmojiListCmdBean implements Serializable {

    public String userid;
    public List<DynamicEmojiData> dynamic_emoji;

    public List<DynamicEmojiData> getDynamic_emoji() {
        return dynamic_emoji;
    }

    public String getUserid() {
        return userid;
    }

    public void setDynamic_emoji(List<DynamicEmojiData> dynamic_emoji) {
        this.dynamic_emoji = dynamic_emoji;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
