/*
 * Caches two linear layouts, their two text views and an icon of a message item. The superclass is
 * set up first, then each child is found once by id. A missing id leaves its field null.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

public class DualLayoutHolder extends MessageViewHolder {

    public TextView rightText;
    public LinearLayout rightLayout;
    public TextView leftText;
    public LinearLayout leftLayout;
    public ImageView iconView;

    public DualLayoutHolder(View itemView, boolean isSelf, @LayoutRes int resId) {
        super(itemView,isSelf,resId);
        // The lookups are literal ids, so this holder only fits a layout that defines each of
        // them.
        leftLayout = itemView.findViewById(2131303861);
        leftText = itemView.findViewById(2131303864);
        iconView = itemView.findViewById(2131303862);
        rightText = itemView.findViewById(2131303863);
        rightLayout = itemView.findViewById(2131296442);
    }
}
