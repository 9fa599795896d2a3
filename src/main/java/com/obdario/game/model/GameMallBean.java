package com.obdario.game.model;

import java.io.Serializable;

public class GameMallBean implements Serializable {

    private String name;
    private String img;
    private String url;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
