/*
 * Serializable result of a network check with four strings: the failing host, the succeeding host,
 * a result value and a message. All start null and change only through the setters.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

/**
 * 检测结果
 */
public class CheckNetworkResult implements Serializable {

    private String errorHost;

    /**
     * Kept as a String rather than a boolean or enum, so callers compare text values.
     */
    private String result;

    private String message;

    private String successHost;

    public String getErrorHost() {
        return errorHost;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public String getSuccessHost() {
        return successHost;
    }

    public void setErrorHost(String errorHost) {
        this.errorHost = errorHost;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSuccessHost(String successHost) {
        this.successHost = successHost;
    }
}
