/*
 * Carries one string, click_tag, beside whatever CommonTagBean holds; it is null until
 * setClick_tag runs.
 */
package com.obdario.marry.bean.result;

import com.obdario.me.model.bean.CommonTagBean;

public class MarryCheckUserVersionResult extends CommonTagBean {
    private String click_tag;

    public String getClick_tag() {
        return click_tag;
    }

    public void setClick_tag(String click_tag) {
        this.click_tag = click_tag;
    }
}
