package common.app.live.sdk.callback;

/**
 * Told when the pushed or the played video changes size.
 */
public interface VideoSizeChangeListener {
    void onPublishVideoSizeChanged(int width, int height);

    void onPlayVideoSizeChanged(int width, int height);
}
