package com.obdario.chat.db;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdario.chat.entity.ChatRoomGift;
import com.obdario.chat.entity.Gift;

/**
 * 礼物消息正文的解析：私聊礼物消息的正文是礼物 JSON，群聊礼物消息的正文是 {"gift":{...},"forward":[...]}。
 * 空串或格式错误时返回 null。
 */
public class GiftDao {
    private static final Gson GSON = new Gson();

    public static Gift parseGift(String json) {
        return parse(json, Gift.class);
    }

    public static ChatRoomGift parseChatRoomGift(String json) {
        return parse(json, ChatRoomGift.class);
    }

    private static <T> T parse(String json, Class<T> type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
