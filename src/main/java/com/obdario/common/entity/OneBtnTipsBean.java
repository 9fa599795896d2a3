package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 单按钮提示弹窗：标题、内容与按钮文字
 */
public class OneBtnTipsBean implements Serializable {
    public String title;
    public String content;
    public String btn_content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBtnContent() {
        return btn_content;
    }
}
