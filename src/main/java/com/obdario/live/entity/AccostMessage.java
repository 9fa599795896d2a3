package com.obdario.live.entity;

import java.io.Serializable;

/**
 * The greeting text an accost sends (AccostInfo's msg_info, filled by Gson): its id and content.
 */
public class AccostMessage implements Serializable {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
