package common.app.live.sdk.callback;

/**
 * The listener a streaming engine keeps for its channel connection.
 */
public interface ChannelListener {
}
