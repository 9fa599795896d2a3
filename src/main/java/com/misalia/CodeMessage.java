/*
 * Pairs an integer code with a message, both set by the constructor and left mutable.
 */
package com.misalia;

public final class CodeMessage {
    public String message;
    public int code = 0;

    public CodeMessage(int i, String str) {
        this.code = i;
        this.message = str;
    }
}
