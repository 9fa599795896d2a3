/*
 * Holds the air-drop card's views, looked up after the base constructor has inflated layoutId into
 * the content frame, so the lookups find the inflated views.
 */
package com.obdario.chatroom.adapter.message;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdario.R;

class AirDropViewHolder extends BaseViewHolder2 {
    ConstraintLayout contentLayout;
    LinearLayout bubbleLayout;
    TextView titleText;
    TextView statusText;
    Context context;

    AirDropViewHolder(View itemView, boolean isRight, int layoutId) {
        super(itemView, isRight, layoutId);
        contentLayout = itemView.findViewById(R.id.item_air_drop_content);
        bubbleLayout = itemView.findViewById(R.id.bubble_layout);
        titleText = itemView.findViewById(R.id.item_air_drop_notice_status_text);
        statusText = itemView.findViewById(R.id.item_air_drop_status_text);
        // Cached so the binder can resolve strings, drawables and dp sizes without going through a
        // view.
        context = itemView.getContext();
    }
}
