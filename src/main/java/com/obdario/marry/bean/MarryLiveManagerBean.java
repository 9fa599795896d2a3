/*
 * Holds one management entry with a type, a display name and an is_red flag, all as strings.
 */
package com.obdario.marry.bean;

import java.io.Serializable;

public class MarryLiveManagerBean implements Serializable {

    private String type;
    private String name;
    /**
     * The flag is a string, not a boolean, so callers compare it as text.
     */
    private String is_red;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_red() {
        return is_red;
    }

    public void setIs_red(String is_red) {
        this.is_red = is_red;
    }
}
