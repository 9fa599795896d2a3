/*
 * Holds an invitation pairing shown as a left and a right user, with a shared name background and
 * heart icon between them.
 */
package com.obdario.marry.bean;

import java.io.Serializable;

public class MarryInviteUserInfo implements Serializable {

    private String nickname_bg;
    private String heart_icon;
    /**
     * left and right are independent MarryUserInfo references; either may be null, and the setters
     * keep whatever object is passed.
     */
    private MarryUserInfo left;
    private MarryUserInfo right;

    public String getNickname_bg() {
        return nickname_bg;
    }

    public void setNickname_bg(String nickname_bg) {
        this.nickname_bg = nickname_bg;
    }

    public String getHeart_icon() {
        return heart_icon;
    }

    public void setHeart_icon(String heart_icon) {
        this.heart_icon = heart_icon;
    }

    public MarryUserInfo getLeft() {
        return left;
    }

    public void setLeft(MarryUserInfo left) {
        this.left = left;
    }

    public MarryUserInfo getRight() {
        return right;
    }

    public void setRight(MarryUserInfo right) {
        this.right = right;
    }
}
