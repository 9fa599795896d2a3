/*
 * Holds one serializable string field, game, read and written through a plain getter and setter.
 */
package com.rensavio.im.data.avc;

import java.io.Serializable;

public class CallExt implements Serializable {
    public String game;

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }
}
