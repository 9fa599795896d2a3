/*
 * Holds an invitation status update for one user: the user id, a status string and a matching
 * description string.
 */
package com.obdario.marry.bean;

import java.io.Serializable;

public class MarryCmdUpdateInviteUser implements Serializable {

    private String userid;
    /**
     * Status and its description arrive as separate strings, and nothing here keeps them
     * consistent, so both should be set together.
     */
    private String invite_status;
    private String invite_status_desc;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getInvite_status() {
        return invite_status;
    }

    public void setInvite_status(String invite_status) {
        this.invite_status = invite_status;
    }

    public String getInvite_status_desc() {
        return invite_status_desc;
    }

    public void setInvite_status_desc(String invite_status_desc) {
        this.invite_status_desc = invite_status_desc;
    }
}
