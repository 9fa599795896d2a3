/*
 * A status callback with a payload and, optionally, two extra values.
 */
package com.obdario.common.interfaces;

public interface ResultCallback {

    void callback(int status, Object obj);
    void callback(int status, Object obj, Object extra1, Object extra2);
}
