/*
 * Extends Gift with a single is_default string. Callers compare it as text to find the preselected
 * gift.
 */
package com.obdario.cp.bean;

import com.obdario.chat.entity.Gift;

import java.io.Serializable;

/**
 * 在{@link Gift}基础上，增加了默认礼物字段
 *
 */
public class CpConfessionGiftBean extends Gift implements Serializable {
    public String is_default;

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
