package com.obdario.network.http;

import com.obdario.base.http.HttpUtil;
import com.obdario.control.device.PhoneInfo;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.network.config.ResponseDecoder;
import com.obdario.user.model.UserInfo;

import java.util.HashMap;

/**
 * The server's base domain and the blocking requests of the old register screens (run them off
 * the main thread). Answers come back as {@link ResponseDecoder.Result}.
 */
public class ServerConfig {

    /** The base domain the hosts are built on (user.&lt;domain&gt;, friend.&lt;domain&gt;, ...). */
    public static String getDomain() {
        return ApiRequests.getBaseDomain();
    }

    /** The users recommended to a newly registered user (friend/recommend.php). */
    public static ResponseDecoder.Result getRecommendList() {
        String url = "https://friend." + getDomain() + "/recommend.php";
        return ResponseDecoder.Result.of(new HttpClient().get(url));
    }

    /**
     * Sends the profile filled in after registering (setinfo.php): nickname, birthday, gender,
     * avatar (the uploaded large avatar's URL) and the inviter's code, with the device's imei.
     */
    public static ResponseDecoder.Result setUserInfo(UserInfo userInfo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("nickname", nullToEmpty(userInfo.getNickname()));
        params.put("birthday", nullToEmpty(userInfo.getBirthday()));
        params.put("gender", nullToEmpty(userInfo.getGender()));
        params.put("avatar", nullToEmpty(userInfo.getAvatar_large()));
        params.put("inviter", nullToEmpty(userInfo.getInvite_code()));
        params.put("imei", nullToEmpty(PhoneInfo.getImei()));
        return ResponseDecoder.Result.of(ApiRequests.setUserInfo(params));
    }

    /**
     * The WeChat profile (nickname, headimgurl, sex) of the user who authorized the app, asked
     * from WeChat with the authorization's access token and openid.
     */
    public static HttpUtil.HttpResult fetchThirdPartyUser(String accessToken, String openId) {
        return HttpUtil.HttpResult.of(ApiRequests.getWeixinUserInfo(accessToken, openId));
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
