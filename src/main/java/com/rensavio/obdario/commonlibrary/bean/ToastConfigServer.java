package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * The toast settings the server sends: "1" turns on the centre, top and other (bottom) toasts,
 * and the text and background colours as "#RRGGBB".
 */
public class ToastConfigServer implements Serializable {
    private String center;
    private String top;
    private String other;
    private String text_color;
    private String background_color;

    public String getCenter() {
        return center;
    }

    public String getTop() {
        return top;
    }

    public String getOther() {
        return other;
    }

    public String getText_color() {
        return text_color;
    }

    public String getBackground_color() {
        return background_color;
    }
}
