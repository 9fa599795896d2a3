/*
 * Carries one certifyid string beside whatever BaseBean supplies; the public field and its
 * accessor pair read and write the same value.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 阿里云安全认证初始化接口返回数据
 */
public class AliYunVerifyResult extends BaseBean {
    public String certifyid;

    public String getCertifyid() {
        return certifyid;
    }

    public void setCertifyid(String certifyid) {
        this.certifyid = certifyid;
    }
}
