package com.obdario.starwish.callback;

public interface ErrorCallback {
    /**
     * Receives an error as a plain message string.
     */
    void onError(String msg);

    /**
     * Receives a result as a string, for example the chosen search values as a JSON array.
     * Nothing is done unless the callback overrides it.
     */
    default void onResult(String result) {
    }
}
