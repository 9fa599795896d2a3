package com.misalia.gamelibrary.module;

/**
 * 渠道配置（get_token 返回的 channel_ext）
 */
public class CFGetConfig {

    public static class ConfigData {
        /** 0 时显示加载页 */
        public int is_hide_loading;
        public ScreenConfig screen;
    }

    public static class ScreenConfig {
        public boolean is_open_close;
    }
}
