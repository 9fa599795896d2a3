/*
 * Describes one entry in the daily sign-in list: its day, status, reward image, name and texts,
 * plus two int fields for list position and view type. The seven DAY constants give the string
 * values a day can be compared with. All data is held in public fields mirrored by getters and
 * setters that store values unchanged, with no checks.
 */
package com.obdario.daily.data;

import java.io.Serializable;

/**
 * 签到项信息
 */
public class SignItemInfoBean implements Serializable {
    /**
     * Fixed serial ID keeps previously serialized items readable when fields are added later.
     */
    public static final long serialVersionUID = -7111406477379351736L;

    /**
     * Day values are strings, so compare with equals rather than ==; for example
     * DAY_3.equals(item.getDay()) matches a day of "3".
     */
    public static final String DAY_1 = "1";
    public static final String DAY_2 = "2";
    public static final String DAY_3 = "3";
    public static final String DAY_4 = "4";
    public static final String DAY_5 = "5";
    public static final String DAY_6 = "6";
    public static final String DAY_7 = "7";


    public String day;
    public String sign_status;//签到状态
    public String number;
    public String is_sign;
    public String is_tomorrow;
    public String img_type;//图片类型
    public String img_url;//图片链接
    public String name;//名称
    public String desc;//描述
    public String tips;
    /**
     * pos and viewType are ints, so they read 0 until set, while the string fields read null.
     */
    public int pos;//列表位置
    public int viewType;//类型


    public String getDay() {
        return day;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg_type() {
        return img_type;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public String getIs_tomorrow() {
        return is_tomorrow;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getPos() {
        return pos;
    }

    public String getSign_status() {
        return sign_status;
    }

    public String getTips() {
        return tips;
    }

    public int getViewType() {
        return viewType;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImg_type(String img_type) {
        this.img_type = img_type;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    public void setIs_tomorrow(String is_tomorrow) {
        this.is_tomorrow = is_tomorrow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setSign_status(String sign_status) {
        this.sign_status = sign_status;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
