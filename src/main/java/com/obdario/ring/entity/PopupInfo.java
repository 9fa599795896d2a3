package com.obdario.ring.entity;

import com.obdario.view.model.bean.ButtonBean;

import java.io.Serializable;
import java.util.List;

public class PopupInfo implements Serializable {
    public PopupInfoBean popup_info;

    public PopupInfoBean getPopup_info() {
        return popup_info;
    }

    public static class PopupInfoBean implements Serializable {
        public List<ButtonBean> button;
        public String title;
        public String title_sub;

        public List<ButtonBean> getButton() {
            return button;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle_sub() {
            return title_sub;
        }
    }
}
