/*
 * Carries a list of ListRecycleBean day entries together with a description, a required flag and
 * its tip text. Nothing here validates or derives any value.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class DaysRecycleBean implements Serializable {
    /**
     * Kept as a string, not a boolean, so callers decide which text counts as set; the class never
     * interprets it.
     */
    public String required;
    public String desc;
    public String required_tips;
    public List<ListRecycleBean> list;

    public String getDesc() {
        return desc;
    }

    public List<ListRecycleBean> getList() {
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

    public void setList(List<ListRecycleBean> list) {
        this.list = list;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public void setRequired_tips(String required_tips) {
        this.required_tips = required_tips;
    }
}
