// Stand-in for FlyVerify one-click login (a sign-in service: it never signs anyone in).
package cn.fly.verify.common.callback;

import cn.fly.verify.pure.entity.PreVerifyResult;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.pure.entity.VerifyResult;

public interface OperationCallback {
    public void onComplete(PreVerifyResult preVerifyResult);

    public void onComplete(VerifyResult verifyResult);

    public void onFailure(VerifyException e);
}
