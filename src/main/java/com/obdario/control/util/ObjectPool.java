package com.obdario.control.util;

import java.util.ArrayDeque;

/**
 * A pool of reusable objects holding at most maxSize idle ones. The chat list creates one of
 * size 1 and keeps nothing in it.
 */
public class ObjectPool {

    private final int maxSize;
    private final ArrayDeque<Object> idle = new ArrayDeque<>();

    public ObjectPool(int maxSize) {
        this.maxSize = maxSize;
    }
}
