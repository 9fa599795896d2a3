/*
 * Remembers the last gift and count sent in each scene (private chat, video call, chat room, live,
 * audio room). A per-scene mode from the app config decides where it is kept: 1 stores JSON in
 * preferences keyed by user ID and scene, and 2 stores it in this singleton's fields. Other modes
 * make saves store nothing and getters return null. Each save writes through saveToPrefs or a
 * field, and the matching getter reads the same place back. Video call has no mode of its own; it
 * follows the chat mode and shares memory with chat.
 */
package com.obdario.gift.memory;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.gift.model.GiftMemoryBean;
import com.obdario.gift.model.GiftMemorySaveBean;

/**
 * 礼物记忆 缓存
 */
public class GiftMemoryCache {

    private static GiftMemoryCache instance;
    /**
     * The reference is taken once, when the singleton is built, so a later replacement of the
     * config bean's gift memory object is not picked up.
     */
    private GiftMemoryBean memory = ApplicationBase.getAfterBean().getGift_memory();

    /**
     * Memory-mode slots, one per scene, used only when the mode is 2. Unlike the preference keys,
     * they carry no user ID and last as long as this singleton.
     */
    private GiftMemorySaveBean chatBean, chatVideoBean, chatRoomBean, liveBean, audioRoomBean;

    /**
     * Created lazily on the first read or write and reused afterwards.
     */
    private GsonParser gson;

    public static GiftMemoryCache getInstance() {
        if (null == instance) {
            synchronized (GiftMemoryCache.class) {
                if (null == instance) {
                    instance = new GiftMemoryCache();
                }
            }
        }
        return instance;
    }

    private GiftMemoryCache() {

    }

    /**
     * Maps a scene key to its configured mode string and parses it to an int. An unknown key or a
     * null config object leaves the string empty before parsing. Callers treat 1 as preferences, 2
     * as memory and anything else as off.
     */
    private int parseSceneValue(String scene) {
        String value = "";
        if (null != memory) {
            switch (scene) {
                case "chat": // 私聊
                    value = memory.getChat();
                    break;
                case "live": // 直播
                    value = memory.getLive();
                    break;
                case "chat_room": // 聊天室
                    value = memory.getChat_room();
                    break;
                case "audio_room": // 语音房
                    value = memory.getAudio_room();
                    break;
                default:
                    break;
            }
        }
        return StringUtil2.parseIntOrZero(value);

    }

    private void saveToPrefs(String scene, GiftMemorySaveBean bean) {
        if (null == gson) {
            gson = new GsonParser();
        }
        // The key is the prefix plus user ID plus scene; for example, user 42 in a chat room gives
        // the prefix plus "42chat_room", so each user's memory is kept apart. A null bean writes
        // an empty string, which the getters read as nothing saved.
        PreferenceManager2.getInstance().putString("gift_KEY_GIFT_MEMORY_GIFT" + AppSession.getInstance().getUserId() + scene,
                null == bean ? "" : gson.toJsonString(bean));
    }

    /**
     * 语音房 记忆发送
     */
    public GiftMemorySaveBean getAudioRoomGift() {
        GiftMemorySaveBean bean = null;
        int scene = parseSceneValue("audio_room");
        if (1 == scene) { // 本地
            String saveJson = PreferenceManager2.getInstance().getString("gift_KEY_GIFT_MEMORY_GIFT" + AppSession.getInstance().getUserId() + "audio_room", "");
            // An empty stored string means nothing was saved, so bean stays null.
            if (StringUtils2.isNotEmpty(saveJson)) {
                if (null == gson) {
                    gson = new GsonParser();
                }
                bean = gson.parse(saveJson, GiftMemorySaveBean.class);
            }
        } else if (2 == scene) { // 内存
            // Null until a save runs in memory mode; this scene has no fallback.
            bean = audioRoomBean;
        }
        return bean;
    }

    /**
     * 私聊 记忆发送
     */
    public GiftMemorySaveBean getChatGift() {
        GiftMemorySaveBean bean = null;
        int scene = parseSceneValue("chat");
        if (1 == scene) { // 本地文件
            String saveJson = PreferenceManager2.getInstance().getString("gift_KEY_GIFT_MEMORY_GIFT" + AppSession.getInstance().getUserId() + "chat", "");
            if (StringUtils2.isNotEmpty(saveJson)) {
                if (null == gson) {
                    gson = new GsonParser();
                }
                bean = gson.parse(saveJson, GiftMemorySaveBean.class);
            }
        } else if (2 == scene) { // 内存
            bean = chatBean;
        }
        return bean;
    }

    /**
     * 群聊 记忆发送
     */
    public GiftMemorySaveBean getChatRoomGift() {
        GiftMemorySaveBean bean = null;
        int scene = parseSceneValue("chat_room");
        if (1 == scene) { // 本地文件
            String saveJson = PreferenceManager2.getInstance().getString("gift_KEY_GIFT_MEMORY_GIFT" + AppSession.getInstance().getUserId() + "chat_room", "");
            if (StringUtils2.isNotEmpty(saveJson)) {
                if (null == gson) {
                    gson = new GsonParser();
                }
                bean = gson.parse(saveJson, GiftMemorySaveBean.class);
            }
        } else if (2 == scene) { // 内存
            bean = chatRoomBean;
        }
        return bean;
    }

    /**
     * 视频 记忆发送
     */
    public GiftMemorySaveBean getChatVideoGift() {
        GiftMemorySaveBean bean = null;
        // Reads the chat mode, since parseSceneValue has no video entry, but the preference key
        // used below is the separate chat_video one.
        int scene = parseSceneValue("chat");
        if (1 == scene) { // 本地文件
            String saveJson = PreferenceManager2.getInstance().getString("gift_KEY_GIFT_MEMORY_GIFT" + AppSession.getInstance().getUserId() + "chat_video", "");
            // With no video entry saved, falls back to the private chat memory, which is read
            // under the same mode.
            if (StringUtils2.isEmpty(saveJson)) {
                return getChatGift();
            }
            if (StringUtils2.isNotEmpty(saveJson)) {
                if (null == gson) {
                    gson = new GsonParser();
                }
                bean = gson.parse(saveJson, GiftMemorySaveBean.class);
            }
        } else if (2 == scene) { // 内存
            bean = chatVideoBean;
            // The same fallback applies in memory mode: before any video gift is saved, the last
            // chat gift is returned.
            if (null == bean) {
                bean = chatBean;
            }
        }
        return bean;
    }

    /**
     * 直播 记忆发送
     */
    public GiftMemorySaveBean getLiveGift() {
        GiftMemorySaveBean bean = null;
        int scene = parseSceneValue("live");
        if (1 == scene) { // 本地文件
            String saveJson = PreferenceManager2.getInstance().getString("gift_KEY_GIFT_MEMORY_GIFT" + AppSession.getInstance().getUserId() + "live", "");
            if (StringUtils2.isNotEmpty(saveJson)) {
                if (null == gson) {
                    gson = new GsonParser();
                }
                bean = gson.parse(saveJson, GiftMemorySaveBean.class);
            }
        } else if (2 == scene) { // 内存
            bean = liveBean;
        }
        return bean;
    }

    /**
     * 语音房 礼物记忆
     */
    public void saveAudioRoomGift(String giftId, int count) {
        int scene = parseSceneValue("audio_room");
        // A bean is built for any positive mode, but only modes 1 and 2 store it; other positive
        // values drop it.
        if (scene > 0) {
            GiftMemorySaveBean bean = new GiftMemorySaveBean(giftId, count);
            if (1 == scene) { // 本地文件
                saveToPrefs("audio_room", bean);
            } else if (2 == scene) { // 内存
                audioRoomBean = bean;
            }
        }
    }

    /**
     * 私聊 礼物记忆
     */
    public void saveChatGift(String giftId, int count) {
        int scene = parseSceneValue("chat");
        if (scene > 0) {
            GiftMemorySaveBean bean = new GiftMemorySaveBean(giftId, count);
            if (1 == scene) { // 本地文件
                saveToPrefs("chat", bean);
                // A chat send also overwrites the video slot, so the video panel then shows the
                // last chat gift too.
                saveToPrefs("chat_video", bean);
            } else if (2 == scene) { // 内存
                chatBean = bean;
                chatVideoBean = bean;
            }
        }
    }

    /**
     * 群聊 礼物记忆
     */
    public void saveChatRoomGift(String giftId, int count) {
        int scene = parseSceneValue("chat_room");
        if (scene > 0) {
            GiftMemorySaveBean bean = new GiftMemorySaveBean(giftId, count);
            if (1 == scene) { // 本地文件
                saveToPrefs("chat_room", bean);
            } else if (2 == scene) { // 内存
                chatRoomBean = bean;
            }
        }
    }

    /**
     * 视频 礼物记忆
     */
    public void saveChatVideoGift(String giftId, int count) {
        // The count decides the scope: 3 updates only the video slot, and any other count updates
        // both video and chat. For example, count 1 in mode 2 sets both chatVideoBean and
        // chatBean.
        int scene = parseSceneValue("chat");
        if (3 == count) { // 数量为3时只记忆视频场景
            if (scene > 0) {
                GiftMemorySaveBean bean = new GiftMemorySaveBean(giftId, count);
                if (1 == scene) {
                    saveToPrefs("chat_video", bean);
                } else if (2 == scene) { // 内存
                    chatVideoBean = bean;
                }
            }
        } else {
            if (scene > 0) {
                GiftMemorySaveBean bean = new GiftMemorySaveBean(giftId, count);
                if (1 == scene) { // 本地文件
                    saveToPrefs("chat_video", bean);
                    saveToPrefs("chat", bean);
                } else if (2 == scene) { // 内存
                    chatVideoBean = bean;
                    chatBean = bean;
                }
            }
        }
    }

    /**
     * 直播 礼物记忆
     */
    public void saveLiveGift(String giftId, int count) {
        int scene = parseSceneValue("live");
        if (scene > 0) {
            GiftMemorySaveBean bean = new GiftMemorySaveBean(giftId, count);
            if (1 == scene) {
                saveToPrefs("live", bean);
            } else if (2 == scene) { // 内存
                liveBean = bean;
            }
        }
    }

}
