/*
 * One choice inside LivePkSettingBean.value_list: a raw value such as "1" paired with its display
 * text, both Strings with plain accessors.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class LivePkSettingValueListBean implements Serializable{
    /**
     * value : 1
     * value_desc : 1分钟
     */

    public String value;
    public String value_desc;

    public String getValue() {
        return value;
    }

    public String getValue_desc() {
        return value_desc;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValue_desc(String value_desc) {
        this.value_desc = value_desc;
    }
}
