// Stand-in for the NetEase audio and video lite SDK (a real-time service).
package com.netease.yunxin.lite.model.localrecorder;

public class LiteSDKLocalRecorderConfig {
}
