package com.obdario.live.entity;

import java.io.Serializable;

/**
 * The red-packet entry button of a room (filled by Gson): title is its label, url the page it
 * opens.
 */
public class RedButtonBean implements Serializable {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
