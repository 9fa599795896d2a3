/*
 * Groups a list of ListInitBean items with a description, a required flag and a tip. It has the
 * same shape as DaysRecycleBean but holds ListInitBean entries, and MarriageInitBean.DataBean
 * holds it as marriage_conditions.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class MarriageConditionsBean implements Serializable {
    public String desc;

    public String required;
    public String required_tips;
    /**
     * Stored as given; null until set.
     */
    public List<ListInitBean> list;

    public String getDesc() {
        return desc;
    }

    public List<ListInitBean> getList() {
        return list;
    }

    public String getRequired() {
        return required;
    }

    public String getRequired_tips() {
        return required_tips;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setList(List<ListInitBean> list) {
        this.list = list;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public void setRequired_tips(String required_tips) {
        this.required_tips = required_tips;
    }
}
