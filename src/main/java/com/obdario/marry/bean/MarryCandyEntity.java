/*
 * Serializable drop candy record that sorts by open time. compareTo parses both open_time strings
 * to longs and compares them, so a list of these can be ordered with Collections.sort. Two local
 * booleans, isClickable and isPlayed, default to false and sit beside the string fields. The class
 * also declares four integer constants.
 */
package com.obdario.marry.bean;

import com.obdario.common.util.StringUtil2;

import java.io.Serializable;

/**
 *  类描述：新婚贺礼 空投活动糖果实体类
 */

public class MarryCandyEntity implements Serializable,Comparable<MarryCandyEntity> {
    private String candies_id;
    private String delay_time;
    private String open_time;
    private String expire_time;
    private String name;
    private String level;

    private String status;
    private String gender_limit;
    private String call_nickname;
    private String call_avatar;

    private String airship_slogan;

    private boolean isClickable;  //默认false 不可点击

    private boolean isPlayed;  // 是否已被解析播过

    public String getCall_avatar() {
        return call_avatar;
    }

    public void setCall_avatar(String call_avatar) {
        this.call_avatar = call_avatar;
    }

    public String getCall_nickname() {
        return call_nickname;
    }

    public void setCall_nickname(String call_nickname) {
        this.call_nickname = call_nickname;
    }

    public String getGender_limit() {
        return gender_limit;
    }

    public void setGender_limit(String gender_limit) {
        this.gender_limit = gender_limit;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setPlayed(boolean played) {
        isPlayed = played;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public String getAirship_slogan() {
        return airship_slogan;
    }

    public void setAirship_slogan(String airship_slogan) {
        this.airship_slogan = airship_slogan;
    }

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


    /**
     * Lists most fields but leaves out isClickable and call_nickname, so text built from it never
     * shows those two.
     */
    @Override
    public String toString() {
        return "MarryCandyEntity{" +
                "candies_id='" + candies_id + '\'' +
                ", delay_time='" + delay_time + '\'' +
                ", open_time='" + open_time + '\'' +
                ", expire_time='" + expire_time + '\'' +
                ", name='" + name + '\'' +
                ", airship_slogan='" + airship_slogan + '\'' +
                ", level='" + level + '\'' +
                ", isPlayed=" + isPlayed +
                ", status='" + status + '\'' +
                ", gender_limit='" + gender_limit + '\'' +
                ", call_avatar='" + call_avatar + '\'' +
                '}';
    }

    /**
     * Parses open_time on both sides with StringUtil2.parseLongOrZero and then uses
     * Long.compareTo, so ordering is ascending: "120" sorts before "300". What a null or
     * non-numeric time becomes depends on that parser. Equal times return 0, and Collections.sort,
     * being stable, keeps such items in their input order. The argument must be non-null, because
     * its field is read directly.
     */
    @Override
    public int compareTo(MarryCandyEntity marryCandyEntity) {
        Long longNumber = StringUtil2.parseLongOrZero(marryCandyEntity.open_time);
        return Long.valueOf(StringUtil2.parseLongOrZero(open_time)).compareTo(longNumber);
    }


    /**
     * Four int codes: 5001 to 5003 and 6001. Nothing in this class reads them, so their meaning
     * lies with the code that compares results against them.
     */
    public static final int AIRDROP_NO_MORE_1 = 5001;
    // 已经过期了
    public static final int AIRDROP_TIME_OUT= 5002;
    public static final int AIRDROP_NO_MORE_3 = 5003;
    // 领取成功
    public static final int AIRDROP_RECEIVED = 6001;
}
