package com.obdario.network.broadcast;

/**
 * The profile that a third-party login (QQ, Weibo) brought: name, gender ("1" man, "2" woman) and
 * avatar url, which the registration screens offer as defaults. Empty until such a login fills it.
 * OtherLoginInfo and CommonFunction are the same fields under the registration screens' names.
 */
public class ThirdPartyProfile {
    public static String nickname;
    public static String gender;
    public static String avatar;
}
