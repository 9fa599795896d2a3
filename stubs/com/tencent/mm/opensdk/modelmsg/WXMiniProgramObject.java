// Stand-in for the WeChat open SDK (sign-in, share and pay: it never signs in and answers unpaid).
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    public static final int MINIPTOGRAM_TYPE_RELEASE = 0;

    public int miniprogramType;
    public String path;
    public String userName;
    public String webpageUrl;
}
