package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 附近标题: a filter tab of the nearby page (name key such as "city", shown title).
 */
public class NearTitleEntity implements Serializable {

    private String name;
    private String title;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
