/*
 * Single-method callback that hands one boolean result back to its caller.
 */
package com.obdario.chat.utils;

public interface BooleanCallback {

    void onResult(boolean result);

}
