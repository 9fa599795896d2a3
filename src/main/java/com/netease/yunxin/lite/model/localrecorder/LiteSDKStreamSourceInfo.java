/*
 * Value key for one stream source, made of the userId, streamType and streamLayer triple. equals
 * and hashCode both use exactly these three fields, so equal instances hash alike and can serve as
 * map or set keys.
 */
package com.netease.yunxin.lite.model.localrecorder;

import java.util.Objects;

public class LiteSDKStreamSourceInfo {
    public long userId;
    public int streamType;
    public int streamLayer;

    public LiteSDKStreamSourceInfo() {

    }
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // instanceof rejects null. It also accepts subclasses, so a subclass instance with the
        // same three fields counts as equal.
        if (!(o instanceof LiteSDKStreamSourceInfo)) {
            return false;
        }
        final LiteSDKStreamSourceInfo streamSourceInfo = (LiteSDKStreamSourceInfo) o;
        return userId == streamSourceInfo.userId && streamType == streamSourceInfo.streamType
                && streamLayer == streamSourceInfo.streamLayer;
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, streamType, streamLayer);
    }

    public LiteSDKStreamSourceInfo(long userId, int streamType, int streamLayer) {
        this.userId = userId;
        this.streamType = streamType;
        this.streamLayer = streamLayer;
    }
}
