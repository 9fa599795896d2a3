// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk.mixpush;

public class MixPushConfig {
    public String honorCertificateName;

    public String hwAppId;

    public String hwCertificateName;

    public String mzAppId;

    public String mzAppKey;

    public String mzCertificateName;

    public String oppoAppId;

    public String oppoAppKey;

    public String oppoAppSercet;

    public String oppoCertificateName;

    public String vivoCertificateName;

    public String xmAppId;

    public String xmAppKey;

    public String xmCertificateName;
}
