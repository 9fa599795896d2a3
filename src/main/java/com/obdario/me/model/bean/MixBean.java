/*
 * Pairs the fields inherited from CommonTagBean with one MixDataBean payload and defines five
 * TYPE_ string constants; it performs no checking of its own.
 */
package com.obdario.me.model.bean;

public class MixBean extends CommonTagBean{

    public static final String TYPE_TD_PERMIT = "td_permit";
    public static final String TYPE_MANGHE = "manghe";
    public static final String TYPE_SPOUSE_INDEX = "spouse_index";
    public static final String TYPE_SAME_DAY = "same_day";
    public static final String TYPE_BEST_MATCH = "best_match";

    private MixDataBean data;

    public MixDataBean getData() {
        return data;
    }

    public void setData(MixDataBean data) {
        this.data = data;
    }

}
