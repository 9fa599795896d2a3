/*
 * Single-method callback that signals that a piece of work has finished.
 */
package com.obdario.accost;

public interface FinishListener {
    void onFinish();
}
