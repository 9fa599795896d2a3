/*
 * Holds two settings as strings and implements Serializable so the whole object can be serialized.
 * config_val starts empty, and getGoldSound starts at "1", the "on" state for the gold-coin sound.
 */
package com.rensavio.android.data.db.table.entity;

import java.io.Serializable;

/**
 *
 * default setting 默认设置 默认接受金币提示音
 *
 *
 */

public class SettingEntity implements Serializable {
    /**
     * 配置
     */
    public String config_val = "";
    /**
     * 默认是开 获得金币音提示
     */
    public String getGoldSound = "1";

    public String getConfig_val() {
        return this.config_val;
    }

    /**
     * Called getGetGoldSound because the field itself is named getGoldSound.
     */
    public String getGetGoldSound() {
        return this.getGoldSound;
    }

    public void setConfig_val(String config_val) {
        this.config_val = config_val;
    }

    public void setGetGoldSound(String getGoldSound) {
        this.getGoldSound = getGoldSound;
    }
}
