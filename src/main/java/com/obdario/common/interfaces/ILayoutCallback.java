package com.obdario.common.interfaces;

import java.util.Map;

/**
 * A list or view hands a user action up to its screen: an action id and its data (position,
 * item ...).
 */
public interface ILayoutCallback {

    void doUIAction(int actionID, Map data);

    /** The same as doUIAction, in the form the reply view calls. */
    default void onCallback(int actionID, Map data) {
        doUIAction(actionID, data);
    }
}
