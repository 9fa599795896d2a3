/*
 * Response bean for a recommended room. list_tag, room_tag and toast may arrive inside data or at
 * the top level; each resolve method prefers the non-empty inner value, then the outer one, then
 * "". Static helpers map a scene string to its default list tag.
 */
package com.obdario.discover.model.bean;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class DiscoverRecommendRoomBean extends BaseBean {

    private DataBean data;

    /** 兜底字段 */
    private String list_tag;
    private String room_tag;
    private String toast;

    /** 优先取 data 内值，其次取外层兜底 */
    public String resolveListTag() {
        // Example: data.list_tag "" with outer list_tag "x" yields "x"; data null with outer null
        // yields "".
        if (data != null && !TextUtils.isEmpty(data.list_tag)) return data.list_tag;
        return list_tag == null ? "" : list_tag;
    }

    public String resolveRoomTag() {
        if (data != null && !TextUtils.isEmpty(data.room_tag)) return data.room_tag;
        return room_tag == null ? "" : room_tag;
    }

    public String resolveToast() {
        if (data != null && !TextUtils.isEmpty(data.toast)) return data.toast;
        return toast == null ? "" : toast;
    }

    /**
     * The fields have no accessors; the outer class reads them directly in the resolve methods.
     */
    public static class DataBean implements Serializable {

        private String list_tag;
        private String room_tag;
        private String toast;
    }

    /** 是否属于 chat_room 场景 */
    public static boolean isChatRoomScene(String scene) {
        // equals is called on the constants, so a null scene returns false without throwing.
        return SCENE_CHAT_ROOM_FIND.equals(scene) || SCENE_CHAT_ROOM_MESSAGE.equals(scene);
    }

    /** 场景取值 */
    public static final String SCENE_AUDIO_ROOM = "audio_room";
    public static final String SCENE_LIVE = "live";
    public static final String SCENE_CHAT_ROOM_FIND = "chat_room_find";
    public static final String SCENE_CHAT_ROOM_MESSAGE = "chat_room_message";

    /** 按场景返回对应 list_tag 默认值 */
    public static String listTagOf(String scene) {
        // An unknown or null scene yields "", the same value resolveListTag returns when nothing
        // is set; both chat room scenes map to the family tag.
        if (SCENE_AUDIO_ROOM.equals(scene)) return "obdario://audio_room_list";
        if (SCENE_LIVE.equals(scene)) return "obdario://live_list_new";
        if (SCENE_CHAT_ROOM_FIND.equals(scene) || SCENE_CHAT_ROOM_MESSAGE.equals(scene)) {
            return "obdario://family";
        }
        return "";
    }
}
