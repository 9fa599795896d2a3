package com.obdario.task.callback;

import java.util.Map;

/**
 * Result of an async task: the task id (or result code) and the values it hands back by name.
 */
public interface ResultCallback {
    void onTaskResult(int what, Map<String, Object> returnObjMap);
}
