/*
 * Serializable holder for one user's answer to a couple question: identity, avatar, gender, a tag,
 * the answer text, and a bottom tag and text pair. Gson fills contentX from the "content" key; the
 * other fields match their keys by name.
 */
package com.obdario.cp.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CpQuestionAnswersBean implements Serializable {

    private String userid;
    private String nickname;
    private String avatar;
    private String tag;
    /**
     * The JSON key "content" maps onto contentX, so the field can be renamed but the annotation
     * must keep "content".
     */
    @SerializedName("content")
    private String contentX;
    private String gender;
    /**
     * The botton_ spelling must match the key it is read from, so it stays as it is.
     */
    private String botton_tag;
    private String botton_text;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTag() {
        return tag;
    }

    public String getContentX() {
        return contentX;
    }

    public String getGender() {
        return gender;
    }

    public String getBotton_tag() {
        return botton_tag;
    }

    public String getBotton_text() {
        return botton_text;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setContentX(String contentX) {
        this.contentX = contentX;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBotton_tag(String botton_tag) {
        this.botton_tag = botton_tag;
    }

    public void setBotton_text(String botton_text) {
        this.botton_text = botton_text;
    }
}
