package com.misalia.gamelibrary.module;

/**
 * refresh_token 接口的请求与返回
 */
public class CFRefreshToken {

    public static class RefreshTokenReq {
        public int c_id;
        public String c_uid;
        public String token;
    }

    public static class RefreshTokenRes {
        public int code;
        public String msg;
        public CFGetToken.AccessToken data;
    }
}
