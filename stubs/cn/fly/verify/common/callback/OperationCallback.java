// Stand-in for FlyVerify one-click login (a sign-in service), which no registry serves: it never signs
// anyone in; each request fails with a VerifyException.
package cn.fly.verify.common.callback;

import cn.fly.verify.common.exception.VerifyException;

public interface OperationCallback<T> {
    void onComplete(T data);

    void onFailure(VerifyException e);
}
