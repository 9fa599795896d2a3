/*
 * Serializable button label with text, corner text and a corner animation address. It matches
 * ButtonBean's corner fields, but it has no product id and it has setters for all three fields.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class ButtonBeanX implements Serializable {
    public String corner;
    public String corner_svga;
    public String text;

    public String getCorner() {
        return corner;
    }

    public String getCorner_svga() {
        return corner_svga;
    }

    public String getText() {
        return text;
    }

    public void setCorner(String corner) {
        this.corner = corner;
    }

    public void setCorner_svga(String corner_svga) {
        this.corner_svga = corner_svga;
    }

    public void setText(String text) {
       this.text = text;
    }
}
