/*
 * Holds one string through its getter and setter, and serves as a ResultReporter.ResultCallback
 * whose onError and onResult do nothing.
 */
package com.obdario.share2;

import external.sdk.core.result.ResultReporter;

public class ValueHolder implements ResultReporter.ResultCallback {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void onError(String errorCode) {
    }

    @Override
    public void onResult(boolean isSuccess) {
    }
}
