package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class MyMarriageListInfoBean implements Serializable {
    public String isDart;
    public String nickname;
    public String nickname_tag;
    public String age;
    public String avatar;
    public String avatar_tag;
    public String gender;
    public String userid;
    public String content_max_line;
    public String title;
    public String content;
    public String days_text;
    public String publish_text;
    public String condition_desc;
    public List<ConditionBean> condition;
    public String status;
    public String status_desc;
    public String card_tag;
    public List<MarriagePicBean> pictures;
    public String id;
    public String outdate_text;
    public String time_text;
    public String right_button_desc;
    public String right_button_tag;
    public String delete_button_show;

    public String getIsDart() {
        return isDart;
    }

    public void setIsDart(String isDart) {
        this.isDart = isDart;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname_tag() {
        return nickname_tag;
    }

    public void setNickname_tag(String nickname_tag) {
        this.nickname_tag = nickname_tag;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_tag() {
        return avatar_tag;
    }

    public void setAvatar_tag(String avatar_tag) {
        this.avatar_tag = avatar_tag;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getContent_max_line() {
        return content_max_line;
    }

    public void setContent_max_line(String content_max_line) {
        this.content_max_line = content_max_line;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDays_text() {
        return days_text;
    }

    public void setDays_text(String days_text) {
        this.days_text = days_text;
    }

    public String getPublish_text() {
        return publish_text;
    }

    public void setPublish_text(String publish_text) {
        this.publish_text = publish_text;
    }

    public String getCondition_desc() {
        return condition_desc;
    }

    public void setCondition_desc(String condition_desc) {
        this.condition_desc = condition_desc;
    }

    public List<ConditionBean> getCondition() {
        return condition;
    }

    public void setCondition(List<ConditionBean> condition) {
        this.condition = condition;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getCard_tag() {
        return card_tag;
    }

    public void setCard_tag(String card_tag) {
        this.card_tag = card_tag;
    }

    public List<MarriagePicBean> getPictures() {
        return pictures;
    }

    public void setPictures(List<MarriagePicBean> pictures) {
        this.pictures = pictures;
    }

    public String getId() {
        return id;
    }

    public String getOutdate_text() {
        return outdate_text;
    }

    public String getTime_text() {
        return time_text;
    }

    public String getRight_button_desc() {
        return right_button_desc;
    }

    public String getRight_button_tag() {
        return right_button_tag;
    }

    public String getDelete_button_show() {
        return delete_button_show;
    }
}
