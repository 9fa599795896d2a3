/*
 * Holds nickname settings as a Serializable data object: per-gender boy and girl strings and an
 * is_show_rand flag kept as a string, each read and written through a plain accessor over a public
 * field.
 */
package com.obdario.login.data.model;

import java.io.Serializable;

public class NicknameConfigModel  implements Serializable {

    public static final long serialVersionUID = 1357022746017464168L;

    public String boy;
    public String girl;
    public String is_show_rand;

    public String getBoy() {
        return boy;
    }

    public String getGirl() {
        return girl;
    }

    public String getIs_show_rand() {
        return is_show_rand;
    }

    public void setBoy(String boy) {
        this.boy = boy;
    }

    public void setGirl(String girl) {
        this.girl = girl;
    }

    public void setIs_show_rand(String is_show_rand) {
        this.is_show_rand = is_show_rand;
    }
}
