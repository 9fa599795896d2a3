package com.obdario.network.api;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

/**
 * 服务端下发的证书数据：配置接口每次返回时更新，未下发时清除。persist 时另存到偏好设置。
 */
public class CertManager {

    private static final CertManager instance = new CertManager();

    private String cert = "";
    private String certData = "";

    public static CertManager getInstance() {
        return instance;
    }

    public synchronized void updateCert(String cert, String certData, boolean persist) {
        this.cert = cert == null ? "" : cert;
        this.certData = certData == null ? "" : certData;
        if (persist) {
            PreferenceManager2.getInstance().putString("network_KEY_CERT", this.cert);
            PreferenceManager2.getInstance().putString("network_KEY_CERT_DATA", this.certData);
        }
    }

    public synchronized void clearCert() {
        updateCert("", "", true);
    }

    public synchronized String getCert() {
        return cert;
    }

    public synchronized String getCertData() {
        return certData;
    }
}
