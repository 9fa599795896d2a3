/*
 * Pairs an empty-state message with a CpButtonBean button. CpEmptyInfoBean holds one of these for
 * each of its my, to and all views.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * cp空间-恋爱日常数据配置
 *
 */
public class CpEmptyBntBean implements Serializable {

    public String text;
    public CpButtonBean button;

    public CpButtonBean getButton() {
        return button;
    }

    public String getText() {
        return text;
    }

    public void setButton(CpButtonBean button) {
        this.button = button;
    }

    public void setText(String text) {
        this.text = text;
    }
}
