package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 学校
 */
public class UniversityBean implements Serializable {
    private String id;
    private String name;
    private String field;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }
}
