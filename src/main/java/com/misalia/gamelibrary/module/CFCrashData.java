package com.misalia.gamelibrary.module;

import java.util.List;
import java.util.Map;

/**
 * 客户端日志 / 异常上报的请求与返回
 */
public class CFCrashData {

    public static class CFCrashReqData {
        public String sign;
        public String nonce;
        public String unix;
        public String code;
        public String app_id;
        public String game_id;
        public String user_id;
        public String room_id;
        public String env;
        public String os;
        public List<Map> logs;
    }

    public static class CFCrashResData {
        public int code;
        public String message;
    }
}
