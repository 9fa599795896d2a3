package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;

/********************************************
 * 功能说明：戒指消息: the ring's image and animation, name, tale and a detail button
 ********************************************
 */
public class RingHolder extends MessageViewHolder {
    public View guestView;
    public View contentArea;
    public ImageView imageView;
    public RensaVioSVGAImageView svgaView;
    public TextView nicknameText;
    public TextView nameText;
    public TextView taleText;
    public View detailButton;

    public RingHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        this.guestView = itemView.findViewById(R.id.ring_message_root);
        this.contentArea = itemView.findViewById(R.id.ring_message_content);
        this.imageView = itemView.findViewById(R.id.iv_ring_message_image);
        this.svgaView = itemView.findViewById(R.id.svga_ring_message);
        this.nicknameText = itemView.findViewById(R.id.tv_ring_message_nickname);
        this.nameText = itemView.findViewById(R.id.tv_ring_message_name);
        this.taleText = itemView.findViewById(R.id.tv_ring_message_tale);
        this.detailButton = itemView.findViewById(R.id.tv_ring_message_detail);
    }
}
