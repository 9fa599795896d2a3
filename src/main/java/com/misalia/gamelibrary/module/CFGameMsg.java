package com.misalia.gamelibrary.module;

/**
 * 游戏页面发来的状态消息：state 为消息名，data 为 JSON 文本
 */
public class CFGameMsg {

    public static class CFGameData {
        public String state;
        public String data;
    }

    /** cf_game_call_game_exception_msg 的 data */
    public static class dataData {
        public int code;
        public String msg;
    }
}
