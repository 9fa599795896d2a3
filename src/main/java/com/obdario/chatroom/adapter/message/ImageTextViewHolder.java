/*
 * Holds the location card's name, address, map image and its badge, found by id after the base
 * constructor has inflated layoutId into the content frame; LocationItemBinder fills them and
 * shows or hides them.
 */
package com.obdario.chatroom.adapter.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.view.RoundImageView;

public class ImageTextViewHolder extends BaseViewHolder2 {

    public RoundImageView mapImage;
    public TextView nameText;
    public TextView addressText;
    public ImageView mapBadge;

    public ImageTextViewHolder(View itemView, boolean isRight, int layoutId) {
        super(itemView, isRight, layoutId);
        nameText = itemView.findViewById(R.id.location_desc_text);
        addressText = itemView.findViewById(R.id.location_status_text);
        mapImage = itemView.findViewById(R.id.location_logo_iv);
        mapBadge = itemView.findViewById(R.id.goto_iv);
    }
}
