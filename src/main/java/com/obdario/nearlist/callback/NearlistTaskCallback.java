package com.obdario.nearlist.callback;

import com.obdario.common.callback.DataCallback;

import java.util.Map;

/**
 * Receives the nearby list tasks' results (NearlistTask, NearbyRequestTask) as onTaskResult: the
 * request's code and the values it hands back by name ("resultStr" ...).
 */
public interface NearlistTaskCallback extends DataCallback {

    void onTaskResult(int type, Map<String, Object> map);

    @Override
    default void onDataLoaded(int index, Map<String, Object> data) {
        onTaskResult(index, data);
    }
}
