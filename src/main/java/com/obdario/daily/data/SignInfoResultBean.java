/*
 * Carries the sign-in overview: whether the user has signed, a count, title texts, a countdown,
 * button info and the list of daily items. It extends BaseBean and adds only fields with getters
 * and setters, so each value is whatever was last assigned, with no checks; unset fields read
 * null.
 */
package com.obdario.daily.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * 签到信息
 */
public class SignInfoResultBean extends BaseBean {


    /**
     * The sign-in flag and count are kept as strings, not boolean or number, so callers compare or
     * parse text.
     */
    public String is_sign;//是否签到
    public String sign_num;
    public String title;//标题
    public String title_sub;//副标题
    public String title_tag;
    public CountDownInfoBean countdown_info;//倒计时
    public SignButtonBean button_info;//按钮信息
    /**
     * setSign_list stores the given list reference without copying it, so later changes to that
     * list are seen through this bean.
     */
    public List<SignItemInfoBean> sign_list;//列表

    public SignButtonBean getButton_info() {
        return button_info;
    }

    public CountDownInfoBean getCountdown_info() {
        return countdown_info;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public List<SignItemInfoBean> getSign_list() {
        return sign_list;
    }

    public String getSign_num() {
        return sign_num;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_sub() {
        return title_sub;
    }

    public String getTitle_tag() {
        return title_tag;
    }

    public void setButton_info(SignButtonBean button_info) {
        this.button_info = button_info;
    }

    public void setCountdown_info(CountDownInfoBean countdown_info) {
        this.countdown_info = countdown_info;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    public void setSign_list(List<SignItemInfoBean> sign_list) {
        this.sign_list = sign_list;
    }

    public void setSign_num(String sign_num) {
        this.sign_num = sign_num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_sub(String title_sub) {
        this.title_sub = title_sub;
    }

    public void setTitle_tag(String title_tag) {
        this.title_tag = title_tag;
    }
}
