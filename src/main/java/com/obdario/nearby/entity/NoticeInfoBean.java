package com.obdario.nearby.entity;

import com.obdario.nearby.model.MarriageConditionsPopupData;

import java.io.Serializable;

/**
 * 附近公告: the notice row of the nearby list (message, button text, tag link, and the marriage-conditions popup its tag may open).
 */
public class NoticeInfoBean implements Serializable {

    private String message;
    private String button;
    private String tag;
    private MarriageConditionsPopupData marriage_conditions_popup;

    public String getMessage() {
        return message;
    }

    public String getButton() {
        return button;
    }

    public String getTag() {
        return tag;
    }

    public MarriageConditionsPopupData getMarriage_conditions_popup() {
        return marriage_conditions_popup;
    }
}
