package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * The honour level of a chat room member and its name; level is a number in text.
 */
public class Honor implements Serializable {

    public String level;
    public String name;

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }
}
