/*
 * Single-method callback that both engines use to hand back a value.
 */
package com.obdario.web;

public interface ValueCallback2<T> {
   void onReceiveValue(T value);
}
