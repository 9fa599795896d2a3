package com.obdario.find.entity;

import java.io.Serializable;

/**
 * 星光/魅力升级动画: level, description, type (0 = no upgrade info) and the upgrade info shown.
 */
public class XGTHMLAnimEntity implements Serializable {

    private String level;
    private int type;
    private String description;
    private UpgradeInfoBean upgradeInfoBean;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public UpgradeInfoBean getUpgradeInfoBean() {
        return upgradeInfoBean;
    }

    public void setUpgradeInfoBean(UpgradeInfoBean upgradeInfoBean) {
        this.upgradeInfoBean = upgradeInfoBean;
    }
}
