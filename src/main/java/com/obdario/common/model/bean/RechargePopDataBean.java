package com.obdario.common.model.bean;

import java.io.Serializable;

/**
 * 充值弹窗接口的返回：errno 为 0 时 content 是弹窗内容
 */
public class RechargePopDataBean implements Serializable {
    private int errno;
    private RechargeBean content;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public RechargeBean getContent() {
        return content;
    }

    public void setContent(RechargeBean content) {
        this.content = content;
    }
}
