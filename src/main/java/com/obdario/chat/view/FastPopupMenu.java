/*
 * A popup menu that closes on any click routed to it and opens docked at the bottom of the
 * anchor's window; its static itemOrder list holds a fixed sequence of six integers shared by
 * every instance.
 */
package com.obdario.chat.view;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class FastPopupMenu implements View.OnClickListener {
    private PopupWindow popup;
    public static final List<Integer> itemOrder = new ArrayList<>();

    static {
        itemOrder.add(0);
        itemOrder.add(2);
        itemOrder.add(1);
        itemOrder.add(3);
        itemOrder.add(4);
        itemOrder.add(5);
    }
    public void dismissPopup() {
        popup.dismiss();
    }

    @Override
    public void onClick(View v) {
        dismissPopup();
    }

    public void show(View anchor) {
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

}
