/*
 * Result of a successful sign-in: an image and its type, an updated countdown and button state,
 * and the popup content. It reuses CountDownInfoBean and SignButtonBean from the overview result,
 * and SignSuccessDialog reads only popup_info from it.
 */
package com.obdario.daily.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 签到成功后信息
 */
public class SignSuccessResultBean extends BaseBean {

    public String up_image;
    public String up_image_type;
    public CountDownInfoBean countdown_info;//倒计时
    public SignButtonBean button_info;//按钮信息
    /**
     * May be null; SignSuccessDialog then leaves its views unbound and the sign button only
     * dismisses.
     */
    public SignPopupInfoBean popup_info;//气泡

    public SignButtonBean getButton_info() {
        return button_info;
    }

    public CountDownInfoBean getCountdown_info() {
        return countdown_info;
    }

    public SignPopupInfoBean getPopup_info() {
        return popup_info;
    }

    public String getUp_image() {
        return up_image;
    }

    public String getUp_image_type() {
        return up_image_type;
    }

    public void setButton_info(SignButtonBean button_info) {
        this.button_info = button_info;
    }

    public void setCountdown_info(CountDownInfoBean countdown_info) {
        this.countdown_info = countdown_info;
    }

    public void setPopup_info(SignPopupInfoBean popup_info) {
        this.popup_info = popup_info;
    }

    public void setUp_image(String up_image) {
        this.up_image = up_image;
    }

    public void setUp_image_type(String up_image_type) {
        this.up_image_type = up_image_type;
    }
}
