// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk;

public class SDKOptions {
    public boolean disableAwake;

    public String mixPushConfig;

    public boolean openLog;

    public boolean preloadAttach;

    public String sdkStorageRootPath;

    public String statusBarNotificationConfig;

    public int thumbnailSize;
}
