package com.obdario.nearby.interfaces;

import java.util.Map;

/**
 * Receives the steps of a task that reports by task id and a map of named values: before it runs,
 * while it runs, after it ends (doAfterAscTask, on the main thread) and when it is cancelled.
 */
public interface IAscTaskCallBack {
    void dobeforeAscTask(int taskID, Map<String, Object> data);

    void doInAscTask(int taskID, Map<String, Object> data);

    void doAfterAscTask(int taskID, Map<String, Object> data);

    void doWhenCancelAscTask(int taskID, Map<String, Object> data);
}
