/*
 * Builds shared text and web page addresses once, when the class is first loaded.
 */
package com.obdario.common;

import com.obdario.network.api.ApiRequests;

/**
 * url公共模块
 */
public class CommonUrls {
    /**
     * This is read once at class load, so a later change to StateHolder.mode does not alter this
     * text.
     */
    public static final String notFoundText = StateHolder.getStrings().getAccountLabel()+"不存在";
    public static final String privacyUrl = "http://user." + ApiRequests.getBaseDomain()+"/privacy.php";
    /** 用户协议页 */
    public static final String userProtocolUrl = "http://user." + ApiRequests.getBaseDomain()+"/protocol.php";
    /** 服务条款页（注册页的名字）：即用户协议页 */
    public static final String serviceTermsUrl = userProtocolUrl;
}
