package com.obdario.nearby.listener;

import java.util.Map;

/**
 * Result of a task run for a screen: the task's id and the values it produced.
 */
public interface TaskResultListener {

    void onTaskResult(int taskId, Map<String, Object> result);
}
