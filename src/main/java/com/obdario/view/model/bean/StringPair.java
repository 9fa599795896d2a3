package com.obdario.view.model.bean;

/**
 * No setters, so both values stay as constructed; either may be null.
 */
public class StringPair {
    private String first;
    private String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return this.second;
    }

    public String getFirst() {
        return this.first;
    }

    /** For a remark change (EVENT_CODE_0028): first is the user's id, second the remark. */
    public String getUserId() {
        return this.first;
    }

    public String getRemarkName() {
        return this.second;
    }
}
