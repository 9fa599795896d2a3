/*
 * Serializable pair of word_key and releace_tag strings, both null until set; with no
 * serialVersionUID declared, the JVM derives one from the class shape.
 */
package com.obdario.chatroom.entity;

import java.io.Serializable;

public class ChatRoomTagReplaceBean implements Serializable{
    private String word_key;
    private String releace_tag;

    public String getReleace_tag() {
        return releace_tag;
    }

    public String getWord_key() {
        return word_key;
    }

    public void setReleace_tag(String releace_tag) {
        this.releace_tag = releace_tag;
    }

    public void setWord_key(String word_key) {
        this.word_key = word_key;
    }
}
