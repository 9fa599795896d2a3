/*
 * Holds one verification result for a user: seven top-level values plus a nested VerifyInfo with
 * the verified details. Every field is public and has a getter and setter that only read or write
 * it, so direct field access and the accessors behave the same. Flags such as is_myself and
 * button_type are strings, so callers compare text rather than test booleans. Both the outer class
 * and VerifyInfo implement Serializable, so the whole result, including verify_info, can pass
 * through Java serialization as one object.
 */
package com.obdario.me.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * Extends BaseBean, so an instance carries whatever BaseBean declares alongside these fields; the
 * accessors below cover only the fields declared here.
 */
public class AuthenticationResult extends BaseBean implements Serializable {

    /**
     * Kept as a string; nothing here restricts its values.
     */
    public String type;
    public String bg_img;
    /**
     * A String, not a boolean: an unset value stays null, which differs from any text meaning
     * false, so callers should handle null before comparing.
     */
    public String is_myself;
    public String userid;
    public String verify_tag;
    /**
     * Null until set or filled from input; callers of getVerify_info must check it before reading
     * nested fields.
     */
    public VerifyInfo verify_info;
    public String button_type;

    public String getBg_img() {
        return bg_img;
    }

    public String getButton_type() {
        return button_type;
    }

    public String getIs_myself() {
        return is_myself;
    }

    public String getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public VerifyInfo getVerify_info() {
        return verify_info;
    }

    public String getVerify_tag() {
        return verify_tag;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public void setButton_type(String button_type) {
        this.button_type = button_type;
    }

    public void setIs_myself(String is_myself) {
        this.is_myself = is_myself;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVerify_info(VerifyInfo verify_info) {
        this.verify_info = verify_info;
    }

    public void setVerify_tag(String verify_tag) {
        this.verify_tag = verify_tag;
    }

    /**
     * Must implement Serializable because the outer class holds it in a field: serializing an
     * AuthenticationResult whose verify_info field held a non-serializable type would throw
     * NotSerializableException. Being static, it needs no enclosing AuthenticationResult instance
     * and can be created on its own.
     */
    public static class VerifyInfo implements Serializable {
        public String logo;
        public String community;
        public String verify_time;
        public String name;
        /**
         * The three colour values are opaque strings; no format is checked or parsed here.
         */
        public String second_color;
        public String city;
        public String first_color;
        public String third_color;
        public String house_type;
        public String mobile;
        /**
         * is_show and show_hidden_switch are separate plain strings; this class neither relates
         * them nor interprets either.
         */
        public String is_show;
        public String car_type;
        public String education;
        public String idcard;
        public String brand;
        public String school;
        public String show_hidden_switch;

        public String getBrand() {
            return brand;
        }

        public String getCar_type() {
            return car_type;
        }

        public String getCity() {
            return city;
        }

        public String getCommunity() {
            return community;
        }

        public String getEducation() {
            return education;
        }

        public String getFirst_color() {
            return first_color;
        }

        public String getHouse_type() {
            return house_type;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getIs_show() {
            return is_show;
        }

        public String getLogo() {
            return logo;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getSchool() {
            return school;
        }

        public String getSecond_color() {
            return second_color;
        }

        public String getShow_hidden_switch() {
            return show_hidden_switch;
        }

        public String getThird_color() {
            return third_color;
        }

        public String getVerify_time() {
            return verify_time;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setCar_type(String car_type) {
            this.car_type = car_type;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCommunity(String community) {
            this.community = community;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public void setFirst_color(String first_color) {
            this.first_color = first_color;
        }

        public void setHouse_type(String house_type) {
            this.house_type = house_type;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public void setSecond_color(String second_color) {
            this.second_color = second_color;
        }

        public void setShow_hidden_switch(String show_hidden_switch) {
            this.show_hidden_switch = show_hidden_switch;
        }

        public void setThird_color(String third_color) {
            this.third_color = third_color;
        }

        public void setVerify_time(String verify_time) {
            this.verify_time = verify_time;
        }
    }
}
