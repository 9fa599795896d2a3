/*
 * Wraps a single DialogButton payload on top of CommonTagBean; getData returns null until setData
 * stores one.
 */
package com.obdario.audioroom.model.result;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * 语音房间退出看看条件判断
 */
public class AudioRoomCheckExitResultBean extends CommonTagBean {
    private DialogButton data;

    public DialogButton getData() {
        return data;
    }

    public void setData(DialogButton data) {
        this.data = data;
    }
}
