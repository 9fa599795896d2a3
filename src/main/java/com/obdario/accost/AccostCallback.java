/*
 * Receives the outcome of AccostManager.sendAccost: onSuccess carries no data, and onFailed
 * carries a code and a message.
 */
package com.obdario.accost;

public interface AccostCallback {
    /**
     * 打招呼成功
     */
    void onSuccess();

    /**
     * 打招呼失败
     */
    void onFailed(int code, String message);
}
