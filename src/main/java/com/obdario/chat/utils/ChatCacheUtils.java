package com.obdario.chat.utils;

import com.obdario.chat.floating.ReplyMessageCache;

/**
 * 聊天内存缓存：退出登录时清空，下一个账号不会看到上一个账号的消息
 */
public class ChatCacheUtils {

    public static void clear() {
        ReplyMessageCache.getInstance().clear();
    }
}
