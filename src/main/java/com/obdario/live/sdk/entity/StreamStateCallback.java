/*
 * Reports a stream's state together with its info, an error number and the stream id.
 */
package com.obdario.live.sdk.entity;

public interface StreamStateCallback {
    void onStreamState(StreamInfo info, StreamState StreamState, int errnu, String streamId);
}
