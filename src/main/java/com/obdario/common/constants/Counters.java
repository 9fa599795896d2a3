/*
 * Two process-wide static long counters, each starting at zero, readable and writable by any
 * caller.
 */
package com.obdario.common.constants;

public class Counters {
    public static long valueOne = 0;
    public static long valueTwo = 0;
}
