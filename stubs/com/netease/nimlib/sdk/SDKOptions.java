// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;

public class SDKOptions {
    public boolean disableAwake;

    public MixPushConfig mixPushConfig;

    public boolean openLog;

    public boolean preloadAttach;

    public String sdkStorageRootPath;

    public StatusBarNotificationConfig statusBarNotificationConfig;

    public int thumbnailSize;
}
