/*
 * Puts a ChatVideoCardBean under data on the CommonTagBean base used by MyPropCardResult; data is
 * null until set.
 */
package com.obdario.view.model.bean;

import com.obdario.chat.model.bean.ChatVideoCardBean;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * 我的道具卡：详情
 */

public class PropCardDetailsResult extends CommonTagBean {

    private ChatVideoCardBean data;

    public ChatVideoCardBean getData() {
        return data;
    }

    public void setData(ChatVideoCardBean data) {
        this.data = data;
    }
}
