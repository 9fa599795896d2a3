package com.obdario.starwish.callback;

public interface ErrorCallback {
    /**
     * Receives an error as a plain message string.
     */
    void onError(String msg);
}
