/*
 * Listener told when a label is selected or deselected, and on reset.
 */
package com.obdario.common.callback;

public interface SelectionCallback {
    void onSelected(String label);
    void onDeselected(String label);
    void onReset();
}
