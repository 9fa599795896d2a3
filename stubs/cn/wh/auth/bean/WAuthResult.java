// Stand-in for the cn.wh.auth national network identity SDK (国家网络身份认证, a sign-in service: it never signs anyone in).
package cn.wh.auth.bean;

/** The answer of an authentication: "C0000000" is success; resultData is filled only then. */
public class WAuthResult {
    private final String resultCode;
    private final WResultData resultData;

    public WAuthResult(String resultCode, String resultDesc, WResultData resultData) {
        this.resultCode = resultCode;
        this.resultData = resultData;
    }

    public String getResultCode() {
        return resultCode;
    }

    public WResultData getResultData() {
        return resultData;
    }
}
