/*
 * Callback that delivers a result as two strings: an id and vip.
 */
package com.obdario.marry.callback;

/**
 * function:结果回调接口
 */
public interface ResultCallback {

    void onResult(String id,String vip);
}
