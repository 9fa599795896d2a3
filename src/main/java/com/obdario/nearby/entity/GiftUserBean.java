/*
 * Serializable pair of strings, an avatar and userid_from, exposed both as public fields and
 * through getters and setters; both read null until set.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

public class GiftUserBean implements Serializable  {
    public static final long serialVersionUID = -209650925517417885L;
    
    public String avatar;
    public String userid_from;
    
    public String getAvatar() {
        return avatar;
    }
    public String getUserid_from() {
        return userid_from;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public void setUserid_from(String userid_from) {
        this.userid_from = userid_from;
    }

    
}
