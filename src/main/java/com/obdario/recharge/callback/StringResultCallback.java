/*
 * Callback that receives one string result from an operation.
 */
package com.obdario.recharge.callback;

public interface StringResultCallback {
    void onResult(String result);
}
