/*
 * Adds two string tags, page_tag and rule_tag, to what CommonTagBean carries, with plain
 * accessors.
 */
package com.obdario.dating.model;

import com.obdario.me.model.bean.CommonTagBean;

public class VideoDatingCheckBean extends CommonTagBean {

    private String page_tag;
    private String rule_tag;

    public String getPage_tag() {
        return page_tag;
    }

    public String getRule_tag() {
        return rule_tag;
    }

    public void setPage_tag(String page_tag) {
        this.page_tag = page_tag;
    }

    public void setRule_tag(String rule_tag) {
        this.rule_tag = rule_tag;
    }

}
