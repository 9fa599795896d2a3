// Stand-in for FlyVerify one-click login (a sign-in service: it never signs anyone in).
package cn.fly.verify.pure.entity;

public interface PreVerifyResult {
    String getOperator();  // GEN: String carrier = preVerifyResult.getOperator();

    Object getSecurityPhone();  // GEN: String number = o.getSecurityPhone();
}
