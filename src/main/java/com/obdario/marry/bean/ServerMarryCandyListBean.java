/*
 * Plain holder for twelve String values, each with a getter that returns it and a setter that
 * replaces it. Nothing is computed, validated or ordered, and an unset field reads back null.
 * Because open_time, close_time, delay_time and expire_time are kept as text, comparing or adding
 * them requires parsing by the caller.
 */
package com.obdario.marry.bean;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so changing the fields alters the default identifier
 * and breaks reading objects serialized before the change.
 */
public class ServerMarryCandyListBean implements Serializable {
    private String airship_slogan;
    private String call_avatar;
    private String call_nickname;
    private String candies_id;
    private String close_time;
    private String delay_time;
    private String expire_time;
    /**
     * Held as text with no check against a fixed set of values, so callers decide what each value
     * means and must allow for null.
     */
    private String gender_limit;
    private String level;
    private String name;
    private String open_time;
    private String status;

    public String getAirship_slogan() {
        return airship_slogan;
    }

    public String getCall_avatar() {
        return call_avatar;
    }

    public String getCall_nickname() {
        return call_nickname;
    }

    public String getCandies_id() {
        return candies_id;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getDelay_time() {
        return delay_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getGender_limit() {
        return gender_limit;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getStatus() {
        return status;
    }

    public void setAirship_slogan(String airship_slogan) {
        this.airship_slogan = airship_slogan;
    }

    public void setCall_avatar(String call_avatar) {
        this.call_avatar = call_avatar;
    }

    public void setCall_nickname(String call_nickname) {
        this.call_nickname = call_nickname;
    }

    public void setCandies_id(String candies_id) {
        this.candies_id = candies_id;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setGender_limit(String gender_limit) {
        this.gender_limit = gender_limit;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    /**
     * Accepts any string, including null, without checks; code that reads status has to match its
     * values with equals.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
