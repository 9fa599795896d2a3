/*
 * Holds four String fields for one emoji animation entry: name, value, svga and url. Plain getters
 * and setters store and return them unchanged and leave them null until set.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

public class AudioRoomEmojiAnimBean implements Serializable {

    private String name;
    private String value;
    private String svga;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSvga() {
        return svga;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
