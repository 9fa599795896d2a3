/*
 * Holds one string value, fixed at construction in a final field.
 */
package com.misalia;

public final class ValueHolder {
    public final String value;

    public ValueHolder(String stringParam) {
        this.value = stringParam;
    }
}
