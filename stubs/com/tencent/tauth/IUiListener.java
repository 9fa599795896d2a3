// Stand-in for the QQ sign-in SDK (a sign-in service: it never signs anyone in).
package com.tencent.tauth;

public interface IUiListener {
    public void onCancel();

    public void onComplete(Object arg0);

    public void onError(UiError arg0);

    default void onWarning(int code) {
    }
}
