package com.obdario.common.model.bean;

import com.obdario.common.entity.OrderCommitBean;

/**
 * 下单接口的结果：订单信息（OrderCommitBean）以及接口返回的原文 result
 */
public class OrderBean extends OrderCommitBean {
    private String result;

    public int getErrno() {
        return errno;
    }

    public String getContent() {
        return content;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
