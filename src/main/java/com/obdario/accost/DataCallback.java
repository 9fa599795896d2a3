/*
 * Reports either a failure with a code and message or a success with an untyped result.
 */
package com.obdario.accost;

public interface DataCallback {
    /**
     * 成功
     */
    void onFailed(int code, String message);

    /**
     * 成功
     */
    void onSuccess(Object data);
}
