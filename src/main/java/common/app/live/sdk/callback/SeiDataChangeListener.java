package common.app.live.sdk.callback;

/**
 * Gets the SEI data that arrives with a played stream.
 */
public interface SeiDataChangeListener {
    void onSeiDataChanged(String streamId, byte[] data);
}
