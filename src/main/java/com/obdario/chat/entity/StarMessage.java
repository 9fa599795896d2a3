/*
 * Holds four strings for a chat prompt (icon, title text, scene and tag), read and written through
 * plain accessors with no checks. Any field not set stays null. The class has no declared
 * serialVersionUID, so changing its fields changes the computed one.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class StarMessage implements Serializable {


    /**
     * title_text : 选择你的主要恋爱对象，双方都设置后才会生效噢
     */

    public String icon;
    public String title_text;
    public String scene;
    public String tag;


    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle_text() {
        return title_text;
    }

    public void setTitle_text(String title_text) {
        this.title_text = title_text;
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
