/*
 * Serializable button with display text, a product id and corner fields. Text and product id have
 * setters, but corner and corner_svga have only getters, so other code must write those public
 * fields directly.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class ButtonBean implements Serializable {
    public String text;
    public String product_id;
    /** 角标文字与角标动画（svga 地址） */
    public String corner;
    public String corner_svga;

    public String getCorner() {
        return corner;
    }

    public String getCorner_svga() {
        return corner_svga;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getText() {
        return text;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setText(String text) {
       this.text = text;
    }
}
