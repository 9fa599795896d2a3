package com.obdario.control.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按插入顺序保存、超过容量时丢弃最早一项的缓存
 */
public class LruCache<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;

    public LruCache(int maxSize) {
        super(16, 0.75f, false);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }

    /** 第 index 项（按顺序），越界时为 null */
    public V getAt(int index) {
        if (index < 0 || index >= size()) {
            return null;
        }
        Iterator<V> iterator = values().iterator();
        for (int i = 0; i < index; i++) {
            iterator.next();
        }
        return iterator.next();
    }

    /** 同容量、同内容的副本 */
    public LruCache<K, V> copy() {
        LruCache<K, V> copy = new LruCache<K, V>(maxSize);
        copy.putAll(this);
        return copy;
    }
}
