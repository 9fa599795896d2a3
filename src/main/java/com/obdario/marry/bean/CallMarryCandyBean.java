/*
 * Serializable holder for a summoned candy drop's fields. All fields are strings with plain
 * getters and setters, and there is no parsing or checking.
 */
package com.obdario.marry.bean;

import java.io.Serializable;

/**
 *  类描述：新婚贺礼召唤json
 */

public class CallMarryCandyBean implements Serializable {

    /**
     * name, expire_time, open_time, candies_id, level and delay_time have the same names as fields
     * of MarryCandyEntity. time_set appears only here.
     */
    private String name;
    private String time_set;
    private String expire_time;
    /**
     * The times are plain strings. Nothing here validates or converts them, so any caller doing
     * arithmetic on them must parse them itself.
     */
    private String open_time;
    private String candies_id;
    private String level;
    private String delay_time;

    public String getCandies_id() {
        return candies_id;
    }

    public void setCandies_id(String candies_id) {
        this.candies_id = candies_id;
    }

    public String getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getTime_set() {
        return time_set;
    }

    public void setTime_set(String time_set) {
        this.time_set = time_set;
    }
}
