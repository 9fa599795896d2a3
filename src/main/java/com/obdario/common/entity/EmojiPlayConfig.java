/*
 * Serializable per-scene emoji SVGA settings. It holds one string flag each for one-to-one chat,
 * group chat and room, alongside the SCENE_ constants 0, 1 and 2 that name those same three
 * scenes.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class EmojiPlayConfig implements Serializable {

    //单聊
    public static final int SCENE_CHAT = 0;
    //群聊
    public static final int SCENE_FAMILY = 1;
    //房间
    public static final int SCENE_ROOM = 2;

    /**
     * The flags are strings with no default. A missing value stays null, so readers must compare
     * strings rather than test a boolean.
     */
    public String chat_svga_enable;
    public String family_svga_enable;
    public String room_svga_enable;

    public String getChat_svga_enable() {
        return chat_svga_enable;
    }

    public String getFamily_svga_enable() {
        return family_svga_enable;
    }

    public String getRoom_svga_enable() {
        return room_svga_enable;
    }

    public void setChat_svga_enable(String chat_svga_enable) {
        this.chat_svga_enable = chat_svga_enable;
    }

    public void setFamily_svga_enable(String family_svga_enable) {
        this.family_svga_enable = family_svga_enable;
    }

    public void setRoom_svga_enable(String room_svga_enable) {
        this.room_svga_enable = room_svga_enable;
    }
}
