/*
 * Lifecycle callbacks for a task: success, failure message, cancel, toggle, state change and
 * completion.
 */
package com.obdario.common.interfaces;

public interface TaskListener {
    void onSuccess();
    void onFailure(String errorMsg);
    void onCancel();
    void onToggle(boolean isStart);
    void onStateChanged(boolean show, boolean cancelable);
    void onComplete();
}
