package com.obdario.game.model;

import java.io.Serializable;

public class SudServerSize implements Serializable {

    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
