package common.app.live.sdk.callback;

import com.obdario.live.sdk.entity.StreamMode;

/**
 * A stream to push or play: its id, mode, and for CDN streams its url, token and extra info.
 */
public class PublishStreamInfo {
    private String streamId;
    private StreamMode streamMode;
    private String url;
    private String token;
    private String extraInfo;

    public static Builder builder() {
        return new Builder();
    }

    public String getStreamId() {
        return streamId;
    }

    public StreamMode getStreamMode() {
        return streamMode;
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public static class Builder {
        private final PublishStreamInfo info = new PublishStreamInfo();

        public Builder streamId(String streamId) {
            info.streamId = streamId;
            return this;
        }

        public Builder streamMode(StreamMode streamMode) {
            info.streamMode = streamMode;
            return this;
        }

        public Builder url(String url) {
            info.url = url;
            return this;
        }

        public Builder token(String token) {
            info.token = token;
            return this;
        }

        public Builder extraInfo(String extraInfo) {
            info.extraInfo = extraInfo;
            return this;
        }

        public PublishStreamInfo build() {
            return info;
        }
    }
}
