package com.obdario.chat.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The conversation list page as the server sends it: data is the encrypted page, realData the
 * page once decrypted, userId the user it was asked for.
 */
public class MsgHistoryBean extends BaseBean {
    private String data;
    private transient MsgDataBean realData;
    private transient String userId;

    public String getData() {
        return data;
    }

    public MsgDataBean getRealData() {
        return realData;
    }

    public void setRealData(MsgDataBean realData) {
        this.realData = realData;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
