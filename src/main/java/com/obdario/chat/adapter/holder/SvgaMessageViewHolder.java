/*
 * Holds the views of an SVGA message: title, icon, subtitle, a button container with its text, a
 * time line and an SVGA view. All lookups run after the base constructor has inflated
 * contentResId.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;

/********************************************
 * 功能说明：SVGA消息
 ********************************************
 */
public class SvgaMessageViewHolder extends MessageViewHolder {
    public TextView             svgaTitleText;
    public ImageView            svgaIcon;
    public TextView             svgaSubtitleText;
    public LinearLayout         svgaButtonLayout;
    public TextView             svgaButtonText;
    public TextView             svgaTimeText;
    public RensaVioSVGAImageView  svgaView;

    public SvgaMessageViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        this.svgaTitleText = itemView.findViewById(R.id.tv_message_title);
        this.svgaIcon = itemView.findViewById(R.id.iv_svga_icon);
        this.svgaSubtitleText = itemView.findViewById(R.id.tv_message_svga_text);
        this.svgaButtonLayout = itemView.findViewById(R.id.ll_cancel_btn);
        // svgaButtonText is read from the id buy_member.
        this.svgaButtonText = itemView.findViewById(R.id.buy_member);
        this.svgaTimeText = itemView.findViewById(R.id.tv_svga_time);
        // Unlike InfoCardViewHolder, this constructor makes no call on the SVGA view, so a layout
        // without svga_message_view only leaves svgaView null.
        this.svgaView = itemView.findViewById(R.id.svga_message_view);
    }
}
