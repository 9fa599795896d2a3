/*
 * Holds SVGA animation message views and, in the same holder, medal row views. Four medal names
 * alias existing fields, and two medal views are looked up on their own.
 */
package com.obdario.chatroom.adapter.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;

public class SvgaViewHolder extends BaseViewHolder2 {
    public ImageView svgaIcon;
    public TextView svgaTitle;
    public ImageView svgaBadge;
    public TextView svgaNameText;
    public RensaVioSVGAImageView svgaImage;
    public TextView svgaDescText;
    // The medal rows (MedalMessageAdapter) under the names their binder reads.
    public RensaVioSVGAImageView svgaView;
    public ImageView medalImage, receiverAvatar;
    public TextView titleText, medalName, actionButton;

    public SvgaViewHolder(View itemView, boolean isRight, int layoutId) {
        super(itemView, isRight, layoutId);
        svgaTitle = itemView.findViewById(R.id.svga_desc_text);
        svgaNameText = itemView.findViewById(R.id.svga_text);
        svgaDescText = itemView.findViewById(R.id.svga_time_text);
        svgaIcon = itemView.findViewById(R.id.svga_icon);
        svgaImage = itemView.findViewById(R.id.iv_image);
        svgaBadge = itemView.findViewById(R.id.svga_bottom_icon);
        svgaView = svgaImage;
        medalImage = svgaIcon;
        titleText = svgaTitle;
        medalName = svgaNameText;
        receiverAvatar = itemView.findViewById(R.id.medal_receiver_avatar);
        actionButton = itemView.findViewById(R.id.medal_action_text);
        // Called unconditionally, so every layout used with this holder must contain iv_image, or
        // the constructor throws a NullPointerException. It runs after the aliasing, so svgaView
        // refers to the same configured object.
        svgaImage.setInterceptDetachedFromWindow(true);
    }
}
