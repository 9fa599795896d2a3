package com.obdario.live.sdk.entity;

/**
 * Receives the SEI data carried inside a played stream: the key it came under and its bytes. It is
 * the engine's DataCallback under the name the watching screen uses.
 */
public interface SeiDataListener extends DataCallback {
    void onSeiReceived(String key, byte[] data);

    @Override
    default void onDataReceived(String streamId, byte[] data) {
        onSeiReceived(streamId, data);
    }
}
