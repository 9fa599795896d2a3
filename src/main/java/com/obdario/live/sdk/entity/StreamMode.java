/*
 * Maps the string codes "1", "2" and "3" to stream modes, and getMode falls back to RTC for an
 * unknown code or null.
 */
package com.obdario.live.sdk.entity;

public enum StreamMode {
    RTC("1"),
    L3("2"),
    CDN("3");/* 推 cdn 流 */

    public String value;

    StreamMode(String value) {
        this.value = value;
    }

    public static StreamMode getMode(String value) {
        for (StreamMode mode : values()) {
            if (mode.getValue().equals(value)) {
                return mode;
            }
        }
        return RTC;
    }

    public String getValue() {
        return value;
    }
}
