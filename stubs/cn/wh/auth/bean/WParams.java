// Stand-in for the cn.wh.auth national network identity SDK (国家网络身份认证, a sign-in service: it never signs anyone in).
package cn.wh.auth.bean;

/** The parameters of one authentication: organisation, app, business serial, auth type and extra data. */
public class WParams {
    public WParams(String orgID, String appID, String bizSeq, int type, String extra) {
    }
}
