package app.core.task.listener;

import java.util.Map;

/**
 * Receives the steps of a task that reports by task id and a map of named values: when it starts,
 * while it runs, when it has finished (on the main thread) and when it is cancelled.
 */
public interface ItemActionListener {
    void onTaskStarted(int taskId, Map<String, Object> map);

    void onTaskUpdate(int taskId, Map<String, Object> map);

    void onTaskFinished(int taskId, Map<String, Object> map);

    void onTaskCancelled(int taskId, Map<String, Object> map);
}
