package com.obdario.live.sdk.entity;

/**
 * Receives the SEI data carried inside a played stream: the key it came under and its bytes.
 */
public interface SeiDataListener {
    void onSeiReceived(String key, byte[] data);
}
