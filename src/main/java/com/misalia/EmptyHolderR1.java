/*
 * Final class declared with no fields, methods or constructors.
 */
package com.misalia;

public final class EmptyHolderR1 {
}
