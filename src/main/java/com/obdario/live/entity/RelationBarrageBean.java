/*
 * Serializable holder for one barrage message: sender fields avatar, nickname and title, matching
 * to_ fields for the other user, plus barrage_type, content and replace_text_content. All are
 * plain string accessors with no checks.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class RelationBarrageBean implements Serializable{
    private String avatar;
    /**
     * A String, so type codes are matched as text; for example "1" and "01" are different values.
     */
    private String barrage_type;
    private String content;
    private String nickname;
    /**
     * Held beside content; this class never merges them or substitutes one for the other.
     */
    private String replace_text_content;
    private String title;
    /**
     * The to_ fields mirror avatar, nickname and title for the other user.
     */
    private String to_avatar;
    private String to_nickname;
    private String to_user_title;
    /**
     * Only the to_ side carries a user id; the sender side has none in this bean.
     */
    private String to_userid;

    public String getAvatar() {
        return avatar;
    }

    public String getBarrage_type() {
        return barrage_type;
    }

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public String getReplace_text_content() {
        return replace_text_content;
    }

    public String getTitle() {
        return title;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public String getTo_user_title() {
        return to_user_title;
    }

    public String getTo_userid() {
        return to_userid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBarrage_type(String barrage_type) {
        this.barrage_type = barrage_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReplace_text_content(String replace_text_content) {
        this.replace_text_content = replace_text_content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }

    public void setTo_nickname(String to_nickname) {
        this.to_nickname = to_nickname;
    }

    public void setTo_user_title(String to_user_title) {
        this.to_user_title = to_user_title;
    }

    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }
}
