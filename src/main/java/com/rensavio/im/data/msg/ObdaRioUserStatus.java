package com.rensavio.im.data.msg;

import java.io.Serializable;

/**
 * IM 用户在线状态（IM SDK 的状态码值）
 */
public class ObdaRioUserStatus implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
