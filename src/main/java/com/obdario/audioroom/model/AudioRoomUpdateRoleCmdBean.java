/*
 * Pairs a user id with a list of role strings, both stored and returned as given.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;
import java.util.List;

public class AudioRoomUpdateRoleCmdBean implements Serializable {
    /**
     * role may be null or empty, or may hold duplicates; nothing here checks it.
     */
    private List<String> role;
    private String userid;

    public List<String> getRole() {
        return this.role;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setRole(List<String> role) {
        this.role = role;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
