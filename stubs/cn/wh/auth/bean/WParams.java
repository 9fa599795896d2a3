// Stand-in for the cn.wh.auth national network identity SDK (国家网络身份认证, a sign-in service: it never signs anyone in).
package cn.wh.auth.bean;

/** The parameters of one authentication: organisation, app, business serial, auth type and extra data. */
public class WParams {
    private final String orgID;
    private final String appID;
    private final String bizSeq;
    private final int type;
    private final String extra;

    public WParams(String orgID, String appID, String bizSeq, int type, String extra) {
        this.orgID = orgID;
        this.appID = appID;
        this.bizSeq = bizSeq;
        this.type = type;
        this.extra = extra;
    }

    public String getOrgID() {
        return orgID;
    }

    public String getAppID() {
        return appID;
    }

    public String getBizSeq() {
        return bizSeq;
    }

    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }
}
