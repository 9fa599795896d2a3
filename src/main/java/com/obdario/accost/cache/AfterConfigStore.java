package com.obdario.accost.cache;

import com.rensavio.android.data.db.dao.AppCacheDao;

import java.util.HashMap;
import java.util.Map;

/**
 * 按用户保存的服务端配置与列表缓存（键值对，存于该用户的数据库 userId_users.db）：
 * after 配置、消息列表配置、房间列表，以及各页面以键存取的 JSON。
 */
public class AfterConfigStore extends AppCacheDao {

    private static final String KEY_AFTER_CONFIG = "KEY_AFTER_CONFIG";
    private static final String KEY_MSG_LIST_CONFIG = "KEY_MSG_LIST_CONFIG";
    private static final String KEY_ROOM_LIST = "KEY_ROOM_LIST";

    private static final Map<String, AfterConfigStore> stores = new HashMap<>();

    private AfterConfigStore(String dbName) {
        super(dbName);
    }

    public static synchronized AfterConfigStore forUser(String userId) {
        String key = userId == null ? "" : userId;
        AfterConfigStore store = stores.get(key);
        if (store == null) {
            store = new AfterConfigStore(key + "_users.db");
            stores.put(key, store);
        }
        return store;
    }

    public static AfterConfigStore getInstance(String userId) {
        return forUser(userId);
    }

    public static AfterConfigStore getStore(String userId) {
        return forUser(userId);
    }

    public void put(String key, String value) {
        saveJson(key, value);
    }

    public void saveAfterConfig(String json) {
        saveJson(KEY_AFTER_CONFIG, json);
    }

    public String getAfterConfig() {
        return getJsonByKey(KEY_AFTER_CONFIG);
    }

    public void saveMsgListConfig(String json) {
        saveJson(KEY_MSG_LIST_CONFIG, json);
    }

    public String getMsgListConfig() {
        return getJsonByKey(KEY_MSG_LIST_CONFIG);
    }

    /** 保存房间列表（UserCacheFetchTask 取回的原始 JSON） */
    public void save(String json) {
        saveJson(KEY_ROOM_LIST, json);
    }

    /** 读出 save 保存的房间列表 */
    public String getValue() {
        return getJsonByKey(KEY_ROOM_LIST);
    }
}
