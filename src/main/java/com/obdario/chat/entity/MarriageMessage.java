/*
 * Holds four strings for a chat prompt (scene, title text, button text and a send_message value),
 * read and written through plain accessors. scene is text, so a scene of 1 is stored as "1", and
 * any field not set stays null.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class MarriageMessage implements Serializable {


    /**
     * scene : 1
     * title_text : 想看你们的沙雕日常
     * button_text : 立即领取
     */

    public String scene;
    public String title_text;
    public String button_text;
    public String send_message;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getTitle_text() {
        return title_text;
    }

    public void setTitle_text(String title_text) {
        this.title_text = title_text;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getSend_message() {
        return send_message;
    }

    public void setSend_message(String send_message) {
        this.send_message = send_message;
    }
}
