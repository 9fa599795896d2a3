// Stand-in for FlyVerify one-click login (a sign-in service), which no registry serves: it never signs
// anyone in; each request fails with a VerifyException.
package cn.fly.verify.pure.entity;

import cn.fly.verify.common.exception.VerifyException;

public class PreVerifyResult {

    private String securityPhone;
    private String operator;

    public String getSecurityPhone() {
        return securityPhone;
    }

    public String getOperator() {
        return operator;
    }
}
