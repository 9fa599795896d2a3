/*
 * Value object describing a stream by its id, address, token, mode and extra parameters. The
 * values are set once through the constructor or the Builder and read back through getters.
 * Several getters and builder setters are aliases that forward to another member. getToken,
 * getPushUrl and getOptionalInfo return the same fields as getStreamToken, getStreamUrl and
 * getStreamExt.
 */
package com.obdario.live.sdk.entity;

public class StreamInfo {
    /** 流 ID */
    private String streamId;
    /** 音视频流地址 */
    private String streamUrl;
    /** 音视频流 token */
    private String streamToken;
    /** 音视频流模式 */
    private StreamMode streamMode;
    /** 附加参数 */
    private String streamExt;

    /**
     * Any argument may be null; each one is stored as given, without checks.
     */
    public StreamInfo(String streamId, String streamUrl, String streamToken, StreamMode streamMode, String streamExt) {
        this.streamId = streamId;
        this.streamUrl = streamUrl;
        this.streamToken = streamToken;
        this.streamMode = streamMode;
        this.streamExt = streamExt;
    }

    public static Builder builder(){
        return new Builder();
    }

    public String getStreamExt() {
        return streamExt;
    }

    public String getStreamId() {
        return streamId;
    }

    public StreamMode getStreamMode() {
        return streamMode;
    }

    public String getStreamToken() {
        return streamToken;
    }

    public String getToken() {
        return getStreamToken();
    }

    // The CDN address the stream is pushed to
    public String getPushUrl() {
        return getStreamUrl();
    }

    // Passed to the engine as the join's optional info
    public String getOptionalInfo() {
        return getStreamExt();
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    @Override
    public String toString() {
        return "StreamInfo{" +
                "streamId='" + streamId + '\'' +
                ", streamUrl='" + streamUrl + '\'' +
                ", streamToken='" + streamToken + '\'' +
                ", streamMode=" + streamMode +
                ", streamExt='" + streamExt + '\'' +
                '}';
    }

    public static class Builder{
        private String streamId;
        private String streamUrl;
        private String streamToken;
        private StreamMode streamMode;
        private String streamExt;

        /**
         * Each build creates a new StreamInfo from the builder's current values, so one builder
         * can produce several instances; any field never set stays null.
         */
        public StreamInfo build(){
            return new StreamInfo(streamId,streamUrl,streamToken,streamMode,streamExt);
        }

        public Builder setStreamExt(String streamExt) {
            this.streamExt = streamExt;
            return this;
        }

        public Builder setStreamId(String streamId) {
            this.streamId = streamId;
            return this;
        }

        public Builder setStreamMode(StreamMode streamMode) {
            this.streamMode = streamMode;
            return this;
        }

        public Builder setStreamToken(String streamToken) {
            this.streamToken = streamToken;
            return this;
        }

        /**
         * Writes the same field as setStreamId, so whichever of the two is called last wins.
         */
        public Builder streamId(String streamId) {
            return setStreamId(streamId);
        }

        // A room is played as the stream of its id
        public Builder setRoomId(String roomId) {
            // This also overwrites streamId, so calling it after setStreamId or streamId replaces
            // that value.
            return setStreamId(roomId);
        }

        /**
         * Forwards to setStreamToken; the later of the two calls decides the token.
         */
        public Builder setToken(String token) {
            return setStreamToken(token);
        }

        public Builder setStreamUrl(String streamUrl) {
            this.streamUrl = streamUrl;
            return this;
        }
    }
}
