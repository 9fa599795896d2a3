// Stand-in for FlyVerify one-click login (a sign-in service: it never signs anyone in).
package cn.fly.verify;

public class FlyVerify {
    public static Object submitPolicyGrantResult(boolean a0) {  // GEN: showRewardDialog();
        return null;
    }
}
