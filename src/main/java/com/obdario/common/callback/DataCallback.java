package com.obdario.common.callback;

import java.util.Map;

/**
 * Delivers task results as a keyed map; callers here read keys such as "userInfo" and "suc".
 */
public interface DataCallback {
    void onDataLoaded(int index, Map<String, Object> data);
}
