// Stand-in for the cn.wh.auth national network identity SDK (国家网络身份认证, a sign-in service: it never signs anyone in).
package cn.wh.auth.bean;

/** The data of a successful authentication: the ID card auth data and the certificate password data. */
public class WResultData {
    private String idCardAuthData;
    private String certPwdData;

    public String getIdCardAuthData() {
        return idCardAuthData;
    }

    public String getCertPwdData() {
        return certPwdData;
    }
}
