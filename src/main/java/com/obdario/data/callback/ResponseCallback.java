package com.obdario.data.callback;

import com.obdario.common.callback.DataCallback;

/**
 * Told a task's result as a keyed map with the task's request code (DataCallback under the name
 * the first registration screen uses; it overrides onTaskResult).
 */
public interface ResponseCallback extends DataCallback {
}
