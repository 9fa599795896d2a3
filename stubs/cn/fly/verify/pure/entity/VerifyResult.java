// Stand-in for FlyVerify one-click login (a sign-in service), which no registry serves: it never signs
// anyone in; each request fails with a VerifyException.
package cn.fly.verify.pure.entity;

import cn.fly.verify.common.exception.VerifyException;

public class VerifyResult {

    private String token;
    private String opToken;
    private String operator;

    public String getToken() {
        return token;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getOperator() {
        return operator;
    }
}
