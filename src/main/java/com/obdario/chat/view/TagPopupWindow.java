/*
 * A PopupWindow of a given width and height that also holds a string tag the caller can set and
 * read back.
 */
package com.obdario.chat.view;

import android.widget.PopupWindow;

public class TagPopupWindow extends PopupWindow {

    private String tag;

    public TagPopupWindow(int width, int height) {
        super(width, height);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
