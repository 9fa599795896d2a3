/*
 * Throws ClassCastException for any non-null argument; null passes without effect.
 */
package com.misalia;

public abstract class NullCheckUtils extends java.lang.Object {
    public static void throwIfNotNull(Object arg) {
        if (arg != null) {
            throw new ClassCastException();
        }
    }
}
