/*
 * Supplies a JSON string together with an int type code.
 */
package com.obdario.common.interfaces;

public interface JsonProvider {
    public String getJsonData();
    public int getType();
}
