package com.misalia.gamelibrary.utils;

/**
 * 游戏 SDK 的字符串判断
 */
public class CFFP {

    public static boolean empty(String value) {
        return value == null || value.length() == 0;
    }
}
