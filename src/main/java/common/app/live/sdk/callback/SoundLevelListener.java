package common.app.live.sdk.callback;

/**
 * Gets the voice activity of a stream (an empty stream id is the local capture).
 */
public interface SoundLevelListener {
    void onSoundLevelUpdate(String vad, String streamId);
}
