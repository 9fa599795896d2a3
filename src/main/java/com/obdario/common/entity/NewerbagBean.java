package com.obdario.common.entity;

import com.obdario.common.model.bean.SecondPopup;

import java.io.Serializable;

/**
 * 新手礼包弹窗：弹窗内容、二次确认弹窗与支付方式
 */
public class NewerbagBean implements Serializable {
    public PopupInfo popup_info;
    public SecondPopup second_popup;
    public PaymodInfoBean paymod_info;

    public PopupInfo getPopup_info() {
        return popup_info;
    }

    public SecondPopup getSecond_popup() {
        return second_popup;
    }

    public PaymodInfoBean getPaymod_info() {
        return paymod_info;
    }

    /** 弹窗的三张图、按钮与按钮下的说明 */
    public static class PopupInfo implements Serializable {
        public String image_left;
        public String image_right_1;
        public String image_right_2;
        public String sub_button;
        public ButtonBean button;

        public String getImage_left() {
            return image_left;
        }

        public String getImage_right_1() {
            return image_right_1;
        }

        public String getImage_right_2() {
            return image_right_2;
        }

        public String getSub_button() {
            return sub_button;
        }

        public ButtonBean getButton() {
            return button;
        }
    }
}
