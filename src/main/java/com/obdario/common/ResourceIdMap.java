/*
 * Maps small int keys to raw resource ids; key 1 is the only entry.
 */
package com.obdario.common;

import android.util.SparseIntArray;

import com.obdario.R;

/**
 * 资源ID常量映射
 */
public class ResourceIdMap {

    private static SparseIntArray resourceIds = new SparseIntArray();

    static {
        resourceIds.put(1, R.raw.em_message_rubbish_body_format);
    }

    public static int getResourceId(int key) {
        // Keys with no entry return -1.
        return resourceIds.get(key, -1);
    }
}
