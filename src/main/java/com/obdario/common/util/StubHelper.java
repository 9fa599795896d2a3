/*
 * Provides a single static method that takes no arguments, returns nothing and has an empty body.
 */
package com.obdario.common.util;

public class StubHelper {
    public static void noOp() {
    }
}
