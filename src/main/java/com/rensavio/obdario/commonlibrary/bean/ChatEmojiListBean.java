/*
 * Carries a list of emoji function entries, in addition to whatever the base bean holds, through a
 * plain getter and setter.
 */
package com.rensavio.obdario.commonlibrary.bean;

import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFunctionBean;

import java.util.List;

public class ChatEmojiListBean extends BaseBean {

    public List<EmojiFunctionBean> data;

    public List<EmojiFunctionBean> getData() {
        return data;
    }

    public void setData(List<EmojiFunctionBean> data) {
        this.data = data;
    }
}
