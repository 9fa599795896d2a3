/*
 * Callback that receives the clicked item of the given type.
 */
package com.obdario.recharge.callback;

public interface GenericClickListener<T> {
    void onClick(T data);
}
