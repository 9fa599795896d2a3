package com.misalia.gamelibrary.module;

import java.util.List;

/**
 * get_token 接口的请求与返回
 */
public class CFGetToken {

    public static class GetTokenReq {
        public int c_id;
        public String c_uid;
        public String code;
        public String version;
    }

    public static class GetTokenRes {
        public int code;
        public String msg;
        public AccessToken data;
    }

    public static class AccessToken {
        public String token;
        /** 剩余有效时间（毫秒） */
        public long left_time;
        public int report_log;
        public String report_desc;
        public String report_creator;
        public List<CFGameList.SDKGameInfo> game_list;
        public CFGetConfig.ConfigData channel_ext;
    }
}
