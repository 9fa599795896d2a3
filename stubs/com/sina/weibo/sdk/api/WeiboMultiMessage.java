// Stand-in for the Weibo SDK (a sign-in and share service: it never signs anyone in).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public String imageObject;

    public String textObject;
}
