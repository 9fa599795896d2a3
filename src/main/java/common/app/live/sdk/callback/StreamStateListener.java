package common.app.live.sdk.callback;

import com.obdario.live.sdk.entity.StreamState;

/**
 * Told when a pushed or played stream changes state.
 */
public interface StreamStateListener {
    void onStreamStateChanged(PublishStreamInfo streamInfo, StreamState state, int errorCode, String extendedData);
}
