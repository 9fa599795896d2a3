// Stand-in for FlyVerify one-click login (a sign-in service: it never signs anyone in).
package cn.fly.verify.pure.entity;

public interface VerifyResult {
    String getOpToken();  // GEN: String processId = verifyResult.getOpToken();

    String getOperator();  // GEN: String auth_code = verifyResult.getOperator();

    String getToken();  // GEN: String anToken = verifyResult.getToken();
}
