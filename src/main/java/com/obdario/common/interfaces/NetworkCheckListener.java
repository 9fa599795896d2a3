/*
 * Receives network check progress as an int and the CheckNetworkResult.
 */
package com.obdario.common.interfaces;

import com.obdario.common.model.bean.CheckNetworkResult;

public interface NetworkCheckListener {
    void onResult(CheckNetworkResult result);
    void onProgress(int progress);
}
