package com.obdario.common.util;

/**
 * Where the recharge being opened was entered from (a number the screen that opens it sets).
 */
public class PaySource {
    public static int entrance;
}
