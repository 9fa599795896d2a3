// Stand-in for the Aliyun video player (a native player: it plays nothing).
package com.aliyun.player.bean;

public class ErrorInfo {
}
