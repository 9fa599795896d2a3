package com.obdario.nearby.model;

import java.io.Serializable;

/**
 * 默认搜索条件: the age range preset for a new user's search.
 */
public class DefaultSearchData implements Serializable {

    private String age;

    public String getAge() {
        return age;
    }
}
