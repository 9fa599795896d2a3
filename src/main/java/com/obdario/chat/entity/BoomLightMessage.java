/*
 * Carries four string values for a chat message (gold, title, scene and tag), with getters and
 * setters that read and write the public fields directly. A gold amount such as 3 is held as the
 * string "3", so any arithmetic needs parsing first.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class BoomLightMessage implements Serializable {


    /**
     * gold : 3
     * title : 你是一枚纯情勇士❤️
     */

    public String gold;
    public String title;
    public String scene;
    public String tag;

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
