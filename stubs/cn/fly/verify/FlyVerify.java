// Stand-in for FlyVerify one-click login (a sign-in service), which no registry serves: it never signs
// anyone in; each request fails with a VerifyException.
package cn.fly.verify;

import cn.fly.verify.common.callback.OperationCallback;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.pure.entity.PreVerifyResult;
import cn.fly.verify.pure.entity.VerifyResult;

public class FlyVerify {

    /** The code of a request made where no carrier service can be reached. */
    public static final int CODE_UNAVAILABLE = 6119;

    public static void submitPolicyGrantResult(boolean granted) {
    }

    public static void preVerify(OperationCallback<PreVerifyResult> callback) {
        callback.onFailure(new VerifyException(CODE_UNAVAILABLE, "one-click login is not available"));
    }

    public static void verify(OperationCallback<VerifyResult> callback) {
        callback.onFailure(new VerifyException(CODE_UNAVAILABLE, "one-click login is not available"));
    }
}
