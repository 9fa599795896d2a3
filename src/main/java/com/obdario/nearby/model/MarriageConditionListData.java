package com.obdario.nearby.model;

import java.io.Serializable;

/**
 * 择偶条件: one row of the marriage-conditions list (key, title, shown name, value).
 */
public class MarriageConditionListData implements Serializable {

    private String key;
    private String title;
    private String name;
    private String value;

    public MarriageConditionListData() {
    }

    public MarriageConditionListData(String key, String title, String name, String value) {
        this.key = key;
        this.title = title;
        this.name = name;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
