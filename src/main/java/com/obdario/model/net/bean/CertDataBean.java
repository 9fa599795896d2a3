package com.obdario.model.net.bean;

import java.io.Serializable;

/**
 * 配置接口下发的服务端证书数据（ss_zs_list）：证书与其附带数据
 */
public class CertDataBean implements Serializable {
    public String s_c;
    public String s_d;

    public String getS_c() {
        return s_c;
    }

    public String getS_d() {
        return s_d;
    }
}
