/*
 * Gathers the parameters of a nearby-user list query: paging with limit and offset, the caller's
 * coordinates, many filter strings such as age, city, education and income, details about the
 * requesting user, and an extra string map. It is a mutable Serializable holder with no
 * validation; setters store values unchanged and every getter returns its field directly except
 * getCity, which passes city through StringUtils2.safeString first.
 */
package com.obdario.nearby.model.bean;

import com.misalia.StringUtils2;

import java.io.Serializable;
import java.util.HashMap;

public class NearlistRequest implements Serializable {
    /**
     * A free-form map of extra parameters kept beside the named fields; nothing in this class
     * merges it with them.
     */
    private HashMap<String,String> autoMap;
    private String timeStamp;
    /**
     * limit and offset are primitives, so an unset request holds 0 for both rather than null;
     * nothing here checks that they are non-negative.
     */
    private int limit;
    private int offset;
    /**
     * Boxed Double, so a request with no location keeps null here, which stays distinct from a
     * real coordinate of 0.0.
     */
    private Double longitude;
    private Double latitude;
    private String location_set;
    private String age;
    private String constellation;
    /**
     * Unlike the String filters, sex is a primitive int and cannot be left empty; an unset request
     * reports 0.
     */
    private int sex;
    /**
     * The only field with a starting value; its getter also routes it through
     * StringUtils2.safeString.
     */
    private String city = "";
    private String education;
    private String university;
    private String hometown;
    private String income;
    /**
     * Stored as a String flag; its accepted values are not checked in this class.
     */
    private String is_reset;
    /**
     * search_city, onecity and search_province are independent Strings; setting one does not clear
     * or adjust the others, so a request can carry all three.
     */
    private String search_city;
    private String onecity;
    private String search_province;
    private String comefrom;
    private String height;
    private String job;
    private String tag;
    private String avatarstatus;
    private String search_change;
    /**
     * my_education, my_gender and my_birthday describe the user making the request rather than the
     * filters applied to others.
     */
    private String my_education;
    private String my_gender ; // 我的性别
    private String my_birthday ; // 我的出生日期

    /** 是否靓号用户 */
    private String card_only;

    public HashMap<String, String> getAutoMap() {
        return autoMap;
    }

    public void setAutoMap(HashMap<String, String> autoMap) {
        this.autoMap = autoMap;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getLocation_set() {
        return location_set;
    }

    public void setLocation_set(String location_set) {
        this.location_set = location_set;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Unlike every other getter here, the value is not returned as stored but passed through
     * StringUtils2.safeString, so what a caller gets can differ from what setCity stored,
     * depending on that helper.
     */
    public String getCity() {
        return StringUtils2.safeString(city);
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getIs_reset() {
        return is_reset;
    }

    public void setIs_reset(String is_reset) {
        this.is_reset = is_reset;
    }

    public String getSearch_city() {
        return search_city;
    }

    public void setSearch_city(String search_city) {
        this.search_city = search_city;
    }

    public String getOnecity() {
        return onecity;
    }

    public void setOnecity(String onecity) {
        this.onecity = onecity;
    }

    public String getSearch_province() {
        return search_province;
    }

    public void setSearch_province(String search_province) {
        this.search_province = search_province;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAvatarstatus() {
        return avatarstatus;
    }

    public void setAvatarstatus(String avatarstatus) {
        this.avatarstatus = avatarstatus;
    }

    public String getSearch_change() {
        return search_change;
    }

    public void setSearch_change(String search_change) {
        this.search_change = search_change;
    }

    public String getMy_education() {
        return my_education;
    }

    public void setMy_education(String my_education) {
        this.my_education = my_education;
    }

    public String getCard_only() {
        return card_only;
    }

    public void setCard_only(String card_only) {
        this.card_only = card_only;
    }

    public String getMy_gender() {
        return my_gender;
    }

    public void setMy_gender(String my_gender) {
        this.my_gender = my_gender;
    }

    public String getMy_birthday() {
        return my_birthday;
    }

    public void setMy_birthday(String my_birthday) {
        this.my_birthday = my_birthday;
    }
}
