/*
 * Caches the views of an animated banner message item: title, subtitle and time texts, an SVGA
 * view and several plain views. The superclass constructor runs first, then the content frame is
 * copied into guestView and each child is found once by id. TextMessageAdapter2 binds only
 * titleText and guestView.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;

public class SvgaHolder extends MessageViewHolder {

    public TextView titleText;
    public TextView timeText;
    public View ribbonView;
    public RensaVioSVGAImageView svgaView;
    public View buttonView;
    public View footerView;
    public TextView subtitleText;
    // The content area, which takes the message's long press.
    public View guestView;


    public SvgaHolder(View itemView, boolean isSelf, @LayoutRes int resId) {
        super(itemView,isSelf,resId);
        // Copies the contentFrame reference left by super, so TextMessageAdapter2 tags and listens
        // on that same view; a later reassignment of contentFrame would not follow.
        guestView = contentFrame;
        titleText = itemView.findViewById(2131304425);
        subtitleText = itemView.findViewById(2131304426);
        svgaView = itemView.findViewById(2131298703);
        ribbonView = itemView.findViewById(2131300863);
        buttonView = itemView.findViewById(2131297714);
        footerView = itemView.findViewById(2131300925);
        timeText = itemView.findViewById(2131304486);
    }
}
