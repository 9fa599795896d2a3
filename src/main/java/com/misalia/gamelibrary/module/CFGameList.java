package com.misalia.gamelibrary.module;

import java.util.List;

/**
 * get_game_list 接口的请求与返回
 */
public class CFGameList {

    public static class GameListReq {
        public int c_id;
        public String c_uid;
        public String token;
        public String version;
    }

    /** 返回给宿主的游戏列表 */
    public static class GameListRes {
        public int code;
        public String msg;
        public GameListData data;
    }

    public static class GameListData {
        public List<GameInfo> game_list;
    }

    /** SDK 自己保存的游戏列表（同一份 JSON，字段更全） */
    public static class SDKGameListRes {
        public int code;
        public String msg;
        public SDKGameListData data;
    }

    public static class SDKGameListData {
        public List<SDKGameInfo> game_list;
    }

    public static class GameInfo {
        public int g_id;
        public String g_name;
        public String g_icon;
    }

    public static class SDKGameInfo {
        public int g_id;
        public String g_name;
        public String g_icon;
        public String g_zip_url = "";
        /** 游戏音效配置，JSON：{"list":[...]} */
        public String audio_config = "";
        /** 1 为半屏游戏 */
        public int screen_half;
    }

    public static class GameSoundList {
        public List<AudioInfo> list;
    }

    public static class AudioInfo {
        public String name;
        public String url;
    }
}
