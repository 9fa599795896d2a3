/*
 * Holds the result of cancelling a match: a match identifier and a toast message, both strings
 * stored and returned without checks.
 */
package com.obdario.dating.model;

import java.io.Serializable;

public class VideoDatingMatchCancelBean implements Serializable {
    private String match_id;
    private String toast;

    public String getMatch_id() {
        return match_id;
    }

    public String getToast() {
        return toast;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }
}
