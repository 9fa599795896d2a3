package com.obdario.ring.entity;

import java.io.Serializable;
import java.util.List;

public class PopupInfo implements Serializable {
    public PopupInfoBean popup_info;

    public PopupInfoBean getPopup_info() {
        return popup_info;
    }

    public static class PopupInfoBean implements Serializable {
        public List<Object> button;
        public String title;
        public String title_sub;

        public List<Object> getButton() {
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
