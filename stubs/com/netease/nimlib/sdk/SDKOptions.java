// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String disableAwake;

    public String mixPushConfig;

    public String openLog;

    public String preloadAttach;

    public String sdkStorageRootPath;

    public String statusBarNotificationConfig;

    public String thumbnailSize;
}
