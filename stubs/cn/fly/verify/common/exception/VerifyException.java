// Stand-in for FlyVerify one-click login (a sign-in service: it never signs anyone in).
package cn.fly.verify.common.exception;

public class VerifyException {
    public Object getCode() {  // GEN: BuglyHelper.reportHint("" + e.getCode());
        return null;
    }
}
