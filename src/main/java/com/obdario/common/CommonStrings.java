package com.obdario.common;

/**
 * Texts shared by several screens.
 */
public class CommonStrings {
    /** Shown when a request got no usable answer. */
    public static final String requestFailedTip = "请求失败，请稍后再试";
}
