package com.obdario.starwish.model;

import java.io.Serializable;
import java.util.List;

public class StarWishPublishCacheBean implements Serializable {
    public String type;
    public String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
