/*
 * Holds a level-award result that extends CommonTagBean and reuses IntimacyLevelUpgradeBean as its
 * data, which is null until set.
 */
package com.obdario.chat.data.bean;

import com.obdario.chat.entity.IntimacyLevelUpgradeBean;
import com.obdario.me.model.bean.CommonTagBean;

public class ReceiveIntimacyLevelAwardResult extends CommonTagBean {

    public IntimacyLevelUpgradeBean data;

    public IntimacyLevelUpgradeBean getData() {
        return data;
    }

    public void setData(IntimacyLevelUpgradeBean data) {
        this.data = data;
    }

}
