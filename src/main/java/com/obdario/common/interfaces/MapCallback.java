/*
 * Delivers a result as an int type and a raw Map.
 */
package com.obdario.common.interfaces;

import java.util.Map;

public interface MapCallback {
    void onMapResult(int type, Map data);
}
