/*
 * Receives raw bytes together with the id of the stream they came from.
 */
package com.obdario.live.sdk.entity;

public interface DataCallback {
    void onDataReceived(String streamId, byte[] data);
}
