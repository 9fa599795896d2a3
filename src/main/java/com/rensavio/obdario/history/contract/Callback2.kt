/*
 * A one-method callback that delivers a single value of type T.
 */
package com.rensavio.obdario.history.contract

interface Callback2<T> {
    fun onResult(value: T)
}
