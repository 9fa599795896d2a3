package com.obdario.starwish.model;

import java.io.Serializable;
import java.util.List;

public class StarWishPublishBean implements Serializable {
    public String content;

    public String getContent() {
        return content;
    }
}
