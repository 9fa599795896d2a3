/*
 * Holds two strings, super_num_live and super_num_list, as public fields with accessors. Both
 * start null, and nothing here validates or transforms them.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class SuperNumberIconBean implements Serializable {

    public String super_num_live;
    public String super_num_list;

    public String getSuper_num_live() {
        return super_num_live;
    }

    public void setSuper_num_live(String super_num_live) {
        this.super_num_live = super_num_live;
    }

    public String getSuper_num_list() {
        return super_num_list;
    }

    public void setSuper_num_list(String super_num_list) {
        this.super_num_list = super_num_list;
    }
}
