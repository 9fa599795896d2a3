package com.obdario.control.callback;

/**
 * A listener that a screen registers with BaseActivity for the request codes it answers.
 */
public interface RequestCallback extends com.obdario.control.task.RequestCallback {
}
