/*
 * Holds a location message's views: place name, address, a rounded map image and a map icon. They
 * are looked up after the base constructor has inflated contentResId, and PositionMessageAdapter
 * fills them.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.view.RoundImageView;

/********************************************
 * 功能说明：位置消息
 ********************************************
 */
public class PositionViewHolder extends MessageViewHolder {
    public TextView positionNameText;
    public TextView positionAddressText;
    /**
     * This RoundImageView is com.obdario.common.view's class, not the commonlibrary one
     * VideoViewHolder uses, so the layout must declare this class.
     */
    public RoundImageView mapImage;
    public ImageView mapIcon;

    public PositionViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        this.positionNameText = itemView.findViewById(R.id.tv_position_name);
        this.positionAddressText = itemView.findViewById(R.id.tv_position_address);
        // If img_location_map is not a com.obdario.common.view.RoundImageView, the cast on
        // assignment throws ClassCastException.
        this.mapImage = itemView.findViewById(R.id.img_location_map);
        this.mapIcon = itemView.findViewById(R.id.img_location_icon);
    }
}
