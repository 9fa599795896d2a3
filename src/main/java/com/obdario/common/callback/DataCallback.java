package com.obdario.common.callback;

import java.util.Map;

/**
 * Delivers task results as a keyed map; callers here read keys such as "userInfo" and "suc".
 */
public interface DataCallback {
    default void onDataLoaded(int index, Map<String, Object> data) {
        onTaskResult(index, data);
    }

    /** The same result under the name some screens override. */
    default void onTaskResult(int index, Map<String, Object> data) {
        onDataResult(index, data);
    }

    /** The same result under another name some screens override. */
    default void onDataResult(int index, Map<String, Object> data) {
    }

    /** Told when a reply held nothing to show; by default nothing is done. */
    default void onDataEmpty() {
    }

    /** The data came from the cache (true) or the network. */
    default void onStateChanged(boolean isCache) {
    }

    default void onReset() {
    }
}
