package com.obdario.audioroom.model;

import java.io.Serializable;

/**
 * The display name of a room role code.
 */
public class StatusNameBean implements Serializable {

    private String role;
    private String name;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
