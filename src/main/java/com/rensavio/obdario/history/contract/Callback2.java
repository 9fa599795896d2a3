package com.rensavio.obdario.history.contract;

/**
 * A list row's click, handed to the screen with the row's data (the member, or its position);
 * T is the row's type (raw uses take Object).
 */
public interface Callback2<T> {
    void onResult(T data);
}
