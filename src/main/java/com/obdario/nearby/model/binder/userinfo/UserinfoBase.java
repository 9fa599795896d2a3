/*
 * Serializable base for user-info list items, holding the display fields they share: a title, a
 * data-filled flag, whether to draw a bottom divider, and a top margin. Each field is public and
 * also has a plain getter and setter.
 */
package com.obdario.nearby.model.binder.userinfo;

import java.io.Serializable;

public class UserinfoBase implements Serializable {

    /**
     * Starts false and changes only through setDataFilled.
     */
    public boolean dataFilled = false;

    public String    title;

    public boolean   showBottomLine;
    public int       marginTop = 0;

    public int getMarginTop() {
        return marginTop;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDataFilled() {
        return dataFilled;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public void setDataFilled(boolean dataFilled) {
        this.dataFilled = dataFilled;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
