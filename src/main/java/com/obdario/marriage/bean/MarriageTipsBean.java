package com.obdario.marriage.bean;

import com.obdario.view.model.bean.ButtonBean;

import java.io.Serializable;
import java.util.List;

/**
 * 留言提示弹窗 (tips_popup): every_time_show_popup "0" lets the user turn it off; tag is the link of
 * its text, button the one button (an empty button tag means: go on and submit).
 */
public class MarriageTipsBean implements Serializable {
    public String every_time_show_popup;
    public String title;
    public String text;
    public String tag;
    public ButtonBean button;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTag() {
        return tag;
    }

    public ButtonBean getButton() {
        return button;
    }

    public String getEvery_time_show_popup() {
        return every_time_show_popup;
    }
}
