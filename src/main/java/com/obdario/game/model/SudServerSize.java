package com.obdario.game.model;

import java.io.Serializable;

public class SudServerSize implements Serializable {

    private String width;
    private String height;

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
