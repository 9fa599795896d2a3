/*
 * Holds one airdrop as string fields, along with int result codes and string constants for its
 * status and level. Getters and setters only copy fields. The one computed behavior is compareTo,
 * which parses open_time on both sides into numbers. Sorting a list of these therefore puts the
 * earliest opening time first.
 */
package com.obdario.chat.entity;

import com.obdario.common.util.StringUtil2;

import java.io.Serializable;

public class AirDropEntity implements Serializable, Comparable<AirDropEntity> {

    /**
     * These int codes are kept apart from the string status values in AirDropStatus. Nothing in
     * this class reads them, so callers that receive them decide what they mean.
     */
    public static final int AIRDROP_NO_MORE_1 = 5001;
    public static final int AIRDROP_NO_MORE_3 = 5003;
    public static final int AIRDROP_TIME_OUT = 5002;
    public static final int AIRDROP_RECEIVED = 6001;
    /**
     * 空投id
     */
    private String airdrop_id;
    /**
     * 过期时间
     */
    private String expire_time;
    private String name;
    private String airship_slogan;
    //    3钻石，2白金，1黄金，4至尊，5王者
    private String level;
    private String call_nickname;
    /**
     * 是否已播放空投播报
     */
    private boolean isPlayed;
    /**
     * 1 未开抢
     * 2 已开抢
     * 3 已领取
     * 4 已过期
     * 5 领完
     */
    private String status;
    /**
     * open_time stays a string here, but compareTo parses it as a whole number. Whatever
     * StringUtil2.parseLongOrZero returns for a given text is the value that airdrop sorts by.
     */
    private String open_time;
    private String gender_limit;
    /**
     * 延迟抢红包时间
     */
    private String delay_time;
    /**
     * isClickable and isPlayed are plain booleans, reached through setClickable and setPlayed
     * rather than setter names that repeat the field prefix.
     */
    private boolean isClickable;

    public String getAirdrop_id() {
        return airdrop_id;
    }

    public String getAirship_slogan() {
        return airship_slogan;
    }

    public String getCall_avatar() {
        return call_avatar;
    }

    public String getCall_nickname() {
        return call_nickname;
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

    /**
     * Although declared among the accessors, call_avatar is an ordinary instance field like the
     * rest, and toString prints it.
     */
    private String call_avatar;

    public boolean isClickable() {
        return isClickable;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setAirdrop_id(String airdrop_id) {
        this.airdrop_id = airdrop_id;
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

    public void setClickable(boolean clickable) {
        isClickable = clickable;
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

    public void setPlayed(boolean played) {
        isPlayed = played;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override

    public String toString() {
        // Prints every field except call_nickname and isClickable, so two entities that differ
        // only there look the same in logs.
        return "AirDropEntity{" +
                "airdrop_id='" + airdrop_id + '\'' +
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
     * String codes for the status field, matching its 1 to 5 list. Status is a String, so compare
     * it to these with equals, not ==.
     */
    public interface AirDropStatus {
        String NOT_START = "1";
        String STARTING = "2";
        String RECEIVED = "3";
        String TIME_OUT = "4";
        String ALL_GONE = "5";
    }

    /**
     * 空投等级
     */
    public interface AirDropLevel {
        /**
         * These codes agree with the comment on the level field: 1 gold, 2 platinum, 3 diamond, 4
         * supreme, 5 king.
         */
        String GOLD = "1";
        String PLATINUM = "2";
        String DIAMOND = "3";
        String SUPREME = "4";
        String KING = "5";
    }

    /**
     * Sorts ascending by numeric open_time. If this opens at 100 and the other at 200,
     * 100.compareTo(200) is negative, so this comes first. Parsing matters here: as plain strings,
     * "99" would sort after "100".
     */
    @Override
    public int compareTo(AirDropEntity airDropEntity) {
        Long airDropO = StringUtil2.parseLongOrZero(airDropEntity.open_time);
        Long airDropT = StringUtil2.parseLongOrZero(open_time);
        return airDropT.compareTo(airDropO);
    }
}
