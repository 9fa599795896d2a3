/*
 * Describes one tab as three String fields with pass-through accessors. is_empty is a String, not
 * a boolean, so it has to be compared as text, and it is null when unset.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class CpTabBean implements Serializable {
    public String is_empty;
    public String name;
    public String type;

    public String getIs_empty() {
        return is_empty;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setIs_empty(String is_empty) {
        this.is_empty = is_empty;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
