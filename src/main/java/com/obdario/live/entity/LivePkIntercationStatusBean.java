/*
 * Holds a single status code as a string, such as "4" in the sample, with one getter and setter
 * and no parsing or range check.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class LivePkIntercationStatusBean implements Serializable {
    /**
     * {"intercation_status":"4"}
     */
    public String intercation_status;

    public String getIntercation_status() {
        return intercation_status;
    }

    public void setIntercation_status(String intercation_status) {
        this.intercation_status = intercation_status;
    }
}
